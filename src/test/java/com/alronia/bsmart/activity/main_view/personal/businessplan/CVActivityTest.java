/*
 * Drives the CV list and its editor without a server. The list screen gets a member id and name by
 * intent, and each add opens the editor for a result. The save helper hands the editor's result
 * code and intent back to the list by hand. Two entries are added, then the first is reopened,
 * given a start date and saved. The list must still hold two rows, with the first one updated.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CVActivityTest {

    @Test
    public void cvEntriesAreAddedAndEditedInTheEditor() {
        Intent intent = new Intent().putExtra("memberid", 7).putExtra("membername", "韩梅梅");
        CVActivity cv = Robolectric.buildActivity(CVActivity.class, intent).setup().get();
        assertEquals("韩梅梅", ((TextView) cv.findViewById(R.id.tv_membername)).getText().toString());
        ListView list = cv.findViewById(R.id.CVList);
        for (String company : new String[]{"示例科技", "第二家"}) {
            cv.findViewById(R.id.AddExpButton).performClick();
            EditCVActivity add = editor(cv);
            ((TextView) add.findViewById(R.id.CompanyEdit)).setText(company);
            save(cv, add);
        }
        // Each add went through the editor's save and a returned result, and both rows are in the
        // list.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditCVActivity editor = editor(cv);
        assertEquals("示例科技", ((TextView) editor.findViewById(R.id.CompanyEdit)).getText().toString());
        editor.findViewById(R.id.Time1Text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 counts from zero, so it is May and the field must read 2011-5.
        picker.updateDate(2011, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2011-5", ((TextView) editor.findViewById(R.id.Time1Text)).getText().toString());
        save(cv, editor);
        // The edit replaces the row in place, so the count stays at two.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例科技", ((TextView) row.findViewById(R.id.CompanyText)).getText().toString());
        // The time text begins with the start date; what follows the slash is not checked.
        assertTrue(((TextView) row.findViewById(R.id.TimeText)).getText().toString().startsWith("2011-5/"));
    }

    private static EditCVActivity editor(CVActivity cv) {
        // Only peeks at the started request and leaves it queued, so save can take it when handing
        // the result back.
        Intent request = shadowOf(cv).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditCVActivity.class, request).setup().get();
    }

    /** Saves in the editor, which must close, and hands its result back to the list. */
    private static void save(CVActivity cv, EditCVActivity editor) {
        editor.findViewById(R.id.ChangeText).performClick();
        assertTrue(editor.isFinishing());
        // Consumes the request peeked in editor, so the next add starts from an empty queue.
        Intent request = shadowOf(cv).getNextStartedActivityForResult().intent;
        // Passes on the editor's own result code and data unchanged, as the system does when an
        // activity returns.
        shadowOf(cv).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
