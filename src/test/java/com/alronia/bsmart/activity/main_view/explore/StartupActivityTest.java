/*
 * Tests StartupActivity's expandable question-and-answer sections and its contact popup, which
 * either lists the phone and qq extras with call and text actions or shows a toast when there are
 * none.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void sectionsExpandAndCollapse() {
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        View question = activity.findViewById(R.id.ProjectQ1);
        View answer = activity.findViewById(R.id.ProjectA1);
        // Questions start hidden; tapping the section header shows them and tapping a question
        // shows its answer.
        assertEquals(View.GONE, question.getVisibility());
        activity.findViewById(R.id.Project).performClick();
        assertEquals(View.VISIBLE, question.getVisibility());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // A second tap on the header hides the question and also the open answer.
        activity.findViewById(R.id.Project).performClick();
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void contactPopupCallsOrTexts() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class,
                new Intent().putExtra("phone", "13800000000").putExtra("qq", "12345")).setup().get();
        activity.findViewById(R.id.tv_more).performClick();
        ExploreSupport.popupView(R.id.ll_message).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_contact);
        // Three rows come from the two extras; row 2 holds the qq value, while rows 0 and 1 act on
        // the phone.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("12345", ExploreSupport.cell(rows, 2, R.id.tv_value));
        // Row 0 starts an ACTION_CALL on a tel URI and row 1 a smsto URI, both built from the
        // phone extra.
        rows.performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        rows.performItemClick(null, 1, 1);
        assertEquals("smsto:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactPopupWithoutContactSaysSo() throws Exception {
        // Started with no extras, the popup's message item shows a toast instead of the contact
        // dialog.
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        activity.findViewById(R.id.tv_more).performClick();
        ExploreSupport.popupView(R.id.ll_message).performClick();
        assertEquals("对方还未填写联系方式", TestSupport.waitForToast());
    }
}
