/*
 * Drives XListView with a real pull gesture on the talent list of ThoroughbredActivity and checks
 * that releasing it reloads the list from the backend, so a talent registered after the screen
 * opened appears as one more row.
 */
package com.alronia.bsmart.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.explore.ThoroughbredActivity;
import com.alronia.bsmart.domain.context.InfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /** Pulling the talent list down and letting go reloads it: a talent added meanwhile shows. */
    @Test
    public void pullDownAndReleaseRefreshesTheList() throws Exception {
        TestSupport.loggedIn();
        ThoroughbredActivity activity = Robolectric.setupActivity(ThoroughbredActivity.class);
        XListView list = (XListView) activity.findViewById(R.id.lv_horse);
        // The wrapped adapter counts only the data rows, without the refresh header and the footer
        // the list adds.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // a new talent: another account with an education
        TestSupport.loggedIn();
        InfoProvider other = new InfoProvider();
        other.genEducation();
        final int[] added = {-100};
        other.addEdu("清华大学", "计算机", "2012-9", "2016-6", "北京", "北京", "本科", (state, data) -> added[0] = state);
        TestSupport.waitUntil(() -> added[0] != -100);
        assertEquals(0, added[0]);
        int before = rows.getCount();

        long t = SystemClock.uptimeMillis();
        // The down at y 10 and eight moves 50 apart (60 to 410) each grow the header by half the
        // move, 25, so it reaches 200 before the up. That is past the refresh threshold when the
        // threshold is under 200, and the up then calls onRefresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        TestSupport.waitUntil(() -> rows.getCount() == before + 1);
    }
}
