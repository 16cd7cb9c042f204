package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CVActivityTest {

    @Test
    public void cvEntryOpensInTheEditor() {
        Intent intent = new Intent().putExtra("memberid", 7).putExtra("membername", "韩梅梅");
        CVActivity cv = Robolectric.buildActivity(CVActivity.class, intent).setup().get();
        assertEquals("韩梅梅", ((TextView) cv.findViewById(R.id.tv_membername)).getText().toString());
        // Nothing in the app fills the list yet (adding only builds an unsent request): the entry is put in directly.
        HashMap<String, Object> entry = new HashMap<String, Object>();
        String[][] values = {{"rid", "3"}, {"startYear", "2010"}, {"startMonth", "3"}, {"endYear", "2012"}, {"endMonth", "6"},
                {"company", "示例科技"}, {"position", "程序员"}, {"location", "广州"}, {"detail", "写代码"}};
        for (String[] v : values) {
            entry.put(v[0], v[1]);
        }
        cv.cvContentList.add(entry);
        ListView list = cv.findViewById(R.id.CVList);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent edit = shadowOf(cv).getNextStartedActivityForResult().intent;
        EditCVActivity editor = Robolectric.buildActivity(EditCVActivity.class, edit).setup().get();
        assertEquals("2010-3", ((TextView) editor.findViewById(R.id.Time1Text)).getText().toString());
        assertEquals("示例科技", ((TextView) editor.findViewById(R.id.CompanyEdit)).getText().toString());
        editor.findViewById(R.id.Time1Text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2011, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2011-5", ((TextView) editor.findViewById(R.id.Time1Text)).getText().toString());
    }
}
