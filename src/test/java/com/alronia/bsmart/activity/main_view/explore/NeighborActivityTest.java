/*
 * Checks NeighborActivity's nine-cell grid and its GPS listener, GpsManager's own start and stop,
 * PositionDynamicActivity through BoleTest.listsAndOpens, and that ChoiceFriendActivity opens.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.content.Context;
import android.location.LocationManager;
import android.widget.GridView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.display.ChoiceFriendActivity;
import com.alronia.bsmart.domain.context.GpsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NeighborActivityTest {

    // C8: the three screens nothing starts.
    @Test
    public void neighborGridAsksForLocationAndOtherScreensOpen() throws Exception {
        ActivityController<NeighborActivity> controller = Robolectric.buildActivity(NeighborActivity.class).setup();
        NeighborActivity neighbor = controller.get();
        assertEquals(9, ((GridView) neighbor.findViewById(R.id.gv_neigbor)).getAdapter().getCount());
        LocationManager location = (LocationManager) neighbor.getSystemService(Context.LOCATION_SERVICE);
        // Opening the screen registers exactly one GPS update listener on its LocationManager.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // GpsManager starts and stops updates over the application's LocationManager
        LocationManager app = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The count is taken first because other code may already hold listeners on the
        // application's manager; start must add one and stop must remove it.
        int before = shadowOf(app).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        GpsManager gps = new GpsManager();
        gps.startGPS();
        assertEquals(before + 1, shadowOf(app).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        gps.stopGPS();
        assertEquals(before, shadowOf(app).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // The controller drives pause, stop and destroy in lifecycle order before the listener
        // count is checked.
        controller.pause().stop().destroy(); // leaving the screen stops the updates
        assertEquals(0, shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // Expects the new position at row 0, unlike BoleActivity's row 1.
        BoleTest.listsAndOpens(PositionDynamicActivity.class, 0);
        // ChoiceFriendActivity only has to open without finishing at once.
        assertFalse(Robolectric.setupActivity(ChoiceFriendActivity.class).isFinishing());
    }
}
