/*
 * Logs a user in, starts the main tab screen, and checks that its fragment manager holds five
 * fragments, the first being a visible DisplayFragment. Tapping the personal tab shows the fifth
 * fragment, a PersonalFragment, and hides the other four.
 */
package com.alronia.bsmart.activity.main_view;

import android.support.v4.app.Fragment;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.display.DisplayFragment;
import com.alronia.bsmart.activity.main_view.explore.BoleFragment;
import com.alronia.bsmart.activity.main_view.personal.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void tabsSwitchBetweenFiveFragments() throws Exception {
        TestSupport.loggedIn();
        MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(5, fragments.size());
        assertTrue(fragments.get(0) instanceof DisplayFragment && fragments.get(0).isVisible());
        // salaryList is a static field on BoleFragment, and it is already filled once the activity
        // has finished setup.
        assertFalse(BoleFragment.salaryList.isEmpty());
        activity.findViewById(R.id.tv_personal).performClick();
        // The tab click queues a fragment transaction; running the pending ones lets the
        // visibility checks see the switch.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragments.get(4) instanceof PersonalFragment && fragments.get(4).isVisible());
        for (int i = 0; i < 4; i++) {
            assertTrue(fragments.get(i).isHidden());
        }
    }
}
