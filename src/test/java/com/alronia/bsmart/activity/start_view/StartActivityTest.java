/*
 * Tests the intro screen. It has four pages in a ViewPager that is swiped with raw touch events;
 * while dragging, the back image fades into the next one, and the selected dot moves with the
 * page. Its register and login buttons open their screens without finishing it. With a saved
 * login, it finishes on its own and opens the main tabs.
 */
package com.alronia.bsmart.activity.start_view;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.start_view.reg_view.RegActivity_start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static void touch(ViewPager pager, int action, float x) {
        // Down time and event time share one timestamp; y stays at 100 and the meta state at 0.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
        // Sleeping 20 ms puts clock time between successive events, which the pager uses to
        // measure the drag.
        SystemClock.sleep(20);
    }

    private static int dot(StartActivity start, int i) {
        LinearLayout dots = start.findViewById(R.id.ly_point);
        // The drawable's source resource id is what tells the selected dot image from the normal
        // one.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void introPagesSwipeWithFadingBackgroundsAndDots() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ViewPager pager = start.findViewById(R.id.pageView);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.point_select, dot(start, 0));
        int width = pager.getWidth();
        // Dragging from 90% to 50% of the width leaves the pager between pages. At that point
        // image 0 must have faded below full alpha and image 1 risen above zero.
        touch(pager, MotionEvent.ACTION_DOWN, width * 0.9f);
        touch(pager, MotionEvent.ACTION_MOVE, width * 0.7f);
        touch(pager, MotionEvent.ACTION_MOVE, width * 0.5f);
        float back = start.findViewById(R.id.iv_0).getAlpha(), next = start.findViewById(R.id.iv_1).getAlpha();
        // The message carries both alpha values, so a failure shows them.
        assertTrue(back + " " + next, back < 1 && next > 0);
        touch(pager, MotionEvent.ACTION_MOVE, width * 0.1f);
        // Releasing at 10% after a drag over 80% of the width settles the pager on page 1, and the
        // selected dot moves from 0 to 1.
        touch(pager, MotionEvent.ACTION_UP, width * 0.1f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.point_normal, dot(start, 0));
        assertEquals(R.drawable.point_select, dot(start, 1));

        start.findViewById(R.id.bt_reg).performClick();
        assertEquals(RegActivity_start.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.bt_log).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Neither the register button nor the login button finishes the intro screen.
        assertFalse(start.isFinishing());
    }

    @Test
    public void savedLoginOpensMainTabsAtStart() throws Exception {
        TestSupport.loggedIn();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The screen finishes only after the asynchronous auto-login, so the test waits for that
        // before reading the intent.
        TestSupport.waitUntil(start::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
