/*
 * Drives the team-management screen end to end under Robolectric. A member is added through the
 * add dialog, shows up as the list's only row and raises the member-count label. A row tap's first
 * option then opens the CV screen with the member's name and id, and its second option removes the
 * member. Finally the back button finishes the activity. All steps share one activity and one
 * list, so each assertion depends on the ones before it.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagementActivityTest {

    @Test
    public void memberAddedThroughTheDialog() {
        // setupActivity takes the activity through create, start and resume, so its click
        // listeners are in place before the first tap.
        ManagementActivity management = Robolectric.setupActivity(ManagementActivity.class);
        management.findViewById(R.id.AddText).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the one the add tap
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_cv_name)).setText("李雷");
        ((EditText) dialog.findViewById(R.id.et_cv_position)).setText("技术总监");
        dialog.findViewById(R.id.bt_add_cv).performClick();
        // The add button must close the dialog; the list is read only after its click handler has
        // run.
        assertFalse(dialog.isShowing());
        ListView list = management.findViewById(R.id.MemberCVList);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("李雷", name.getText().toString());
        assertEquals("团队成员：1人", ((TextView) management.findViewById(R.id.GroupNumber)).getText().toString());

        // a tap offers 成员简历 (opens the member's CVs) and 移除成员
        list.performItemClick(null, 0, 0);
        // clickOnItem picks an entry of the option dialog that the row tap just opened; index 0 is
        // the first option.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent cv = shadowOf(management).getNextStartedActivity();
        assertEquals(CVActivity.class.getName(), cv.getComponent().getClassName());
        assertEquals("李雷", cv.getStringExtra("membername"));
        // The first member added gets id 0. The default of -1 makes a missing extra fail the
        // assertion instead of reading as 0.
        assertEquals(0, cv.getIntExtra("memberid", -1));
        list.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Removing the only member empties the adapter, and the count label drops back to zero
        // with it.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("团队成员：0人", ((TextView) management.findViewById(R.id.GroupNumber)).getText().toString());
        management.findViewById(R.id.BackButton).performClick();
        assertTrue(management.isFinishing());
    }
}
