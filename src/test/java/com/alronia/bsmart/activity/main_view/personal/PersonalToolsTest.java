/*
 * Smoke-tests four secondary screens of the personal tab without logging in. It covers the task
 * screen's priority and repeat sheets and the meeting screen's add rows, and checks that the
 * group, create-group and inform screens open. The sheet helper reads the texts of the last
 * popup's children, clicks one of them by index and waits for the popup to close. It returns those
 * texts joined by single spaces.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task, meeting, inform and group screens of the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalToolsTest {

    @Test
    public void taskPriorityAndRepeatSheetsShowTheirChoices() throws Exception {
        AssginTaskActivity activity = Robolectric.setupActivity(AssginTaskActivity.class);
        activity.findViewById(R.id.rl_prority).performClick();
        // sheet(1) picks index 1 of 普通, 紧急 and 非常紧急, so the field must then read 紧急.
        assertEquals("普通 紧急 非常紧急", sheet(1));
        assertEquals("紧急", ((TextView) activity.findViewById(R.id.tv_prority)).getText().toString());
        activity.findViewById(R.id.rl_repeat_period).performClick();
        // Index 2 of the four repeat choices is 每周重复, which the field must then show.
        assertEquals("不重复 每天重复 每周重复 每月重复", sheet(2));
        assertEquals("每周重复", ((TextView) activity.findViewById(R.id.tv_repeat_period)).getText().toString());
    }

    @Test
    public void meetingAddRowsAppendToTheirLists() {
        OrangizeMeetingActivity activity = Robolectric.setupActivity(OrangizeMeetingActivity.class);
        activity.findViewById(R.id.ll_add_item_agenda).performClick();
        activity.findViewById(R.id.ll_add_item_agenda).performClick();
        activity.findViewById(R.id.ll_add_summmary).performClick();
        ListView agenda = activity.findViewById(R.id.lv_add_item_agenda);
        // Two clicks on the agenda add row give two items, each holding the default text checked
        // next.
        assertEquals(2, agenda.getCount());
        assertEquals("adgenda", agenda.getItemAtPosition(1));
        assertEquals("Summary", ((ListView) activity.findViewById(R.id.lv_add_item_summary)).getItemAtPosition(0));
        // The topic list was never added to and stays empty, so each add row feeds only its own
        // list.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_add_item_topic)).getCount());
        // text typed into a row stays when another row is added
        ListView decision = activity.findViewById(R.id.lv_add_item_decision);
        activity.findViewById(R.id.ll_add_decision).performClick();
        // Idling lets the ListView lay out its new row, so getChildAt(0) returns it instead of
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) decision.getChildAt(0).findViewById(R.id.et_information)).setText("定价");
        activity.findViewById(R.id.ll_add_decision).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second add lays the list out again, the first row must still hold the typed
        // text.
        assertEquals("定价", ((EditText) decision.getChildAt(0).findViewById(R.id.et_information)).getText().toString());
    }

    @Test
    public void groupScreenOpensCreateGroupAndInformOpens() {
        GroubActivity activity = Robolectric.setupActivity(GroubActivity.class);
        activity.findViewById(R.id.ll_create_group).performClick();
        assertEquals(CreateGroubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each of these two screens only has to start without throwing.
        Robolectric.setupActivity(CreateGroubActivity.class);
        Robolectric.setupActivity(InformActivity.class);
    }

    /** The choices of the bottom sheet shown last, which must be showing; then picks one and waits till it closes. */
    private static String sheet(int pick) throws Exception {
        // Robolectric records the popup shown last, and it must be the sheet just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Joins the item texts with single spaces; for example, three items give 普通 紧急 非常紧急.
            texts.append(i == 0 ? "" : " ").append(((TextView) items.getChildAt(i)).getText());
        }
        items.getChildAt(pick).performClick();
        // Waits for the popup to close, so a later call does not read this sheet again.
        TestSupport.waitUntil(() -> !popup.isShowing());
        return texts.toString();
    }
}
