/*
 * Checks that the base-info editor saves a name, an intro, a gender, a relationship, an address
 * and a birthday, and shows them again when the screen is opened afresh. The test waits for the
 * first load, fills the text fields, confirms each picker with the shared title button and sets a
 * date. It then saves and reads everything back from a second instance of the activity.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.InfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalBaseInfoActivityTest {

    /**
     * Casts the found view so that EditText and plain TextView fields can both be read through the
     * text helper.
     */
    private static TextView view(PersonalBaseInfoActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void editedBaseInfoIsSavedAndShownAgain() throws Exception {
        String account = TestSupport.loggedIn();
        PersonalBaseInfoActivity activity = Robolectric.setupActivity(PersonalBaseInfoActivity.class);
        // Waits until the address field shows a single space, the state it reaches after the first
        // load, so no edit is made before the screen is filled.
        waitUntil(() -> text(view(activity, R.id.tv_address)).equals(" "));
        ((EditText) activity.findViewById(R.id.et_name)).setText("小红" + account);
        ((EditText) activity.findViewById(R.id.et_intro)).setText("你好");
        // each wheel opens on its first item: 男, 保密, 广东 - 广州
        activity.findViewById(R.id.rl_sex).performClick();
        // tv_rightText confirms whichever picker was opened last and takes the item the wheel
        // currently shows.
        activity.findViewById(R.id.tv_rightText).performClick();
        activity.findViewById(R.id.tv_relationship).performClick();
        activity.findViewById(R.id.tv_rightText).performClick();
        activity.findViewById(R.id.tv_address).performClick();
        // The address wheel is confirmed only after the city list under key 38 is cached, so a
        // city is chosen along with the province.
        waitUntil(() -> new InfoProvider().getDataManager().getCities(38) != null);
        activity.findViewById(R.id.tv_rightText).performClick();
        activity.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is January and the field must show
        // 2000-1-15.
        dialog.updateDate(2000, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(view(activity, R.id.tv_birthday)).equals("2000-1-15"));
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("修改成功", TestSupport.waitForToast());

        // A fresh instance proves that the values come back from storage and not from the views of
        // the first instance.
        PersonalBaseInfoActivity again = Robolectric.setupActivity(PersonalBaseInfoActivity.class);
        waitUntil(() -> text(view(again, R.id.tv_address)).equals("广东 广州"));
        assertEquals("小红" + account, text(view(again, R.id.et_name)));
        assertEquals("你好", text(view(again, R.id.et_intro)));
        assertEquals("男", text(view(again, R.id.tv_gender)));
        assertEquals("保密", text(view(again, R.id.tv_relationship)));
        assertEquals("2000-1-15", text(view(again, R.id.tv_birthday)));
    }
}
