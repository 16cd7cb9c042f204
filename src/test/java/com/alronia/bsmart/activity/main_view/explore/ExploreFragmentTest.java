/*
 * Hosts ExploreFragment and checks that each of its three tiles starts its own screen.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.support.v4.app.FragmentActivity;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    @Test
    public void tilesOpenServiceTalentAndPosition() {
        FragmentActivity activity = ExploreSupport.host(new ExploreFragment());
        int[] tiles = {R.id.ll_service, R.id.ll_talent, R.id.ll_position};
        Class<?>[] screens = {PublishServiceActivity.class, ThoroughbredActivity.class, ProviderPositionActivity.class};
        // tiles and screens are paired by index, and getNextStartedActivity consumes each intent,
        // so every tap is checked against the intent it alone started.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
