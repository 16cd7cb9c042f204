/*
 * Opens the API test screen under Robolectric, collects every Button in its view tree, clicks each
 * one, and waits until 14 toasts have appeared, the last reading 成功. Before the screen opens, a
 * user with id 1 is put into the shared BackendServer's private users map by reflection, so that
 * requests for that id find a record.
 */
package com.alronia.bsmart.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alronia.bsmart.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class APITestActivityTest {

    /**
     * Depth-first walk: a Button is collected and not descended into, and any other ViewGroup has
     * its children visited in index order, so buttons are gathered in layout order.
     */
    private static void buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachButtonShowsTheServersMessage() throws Exception {
        // the buttons ask for id 1, which is a user only if the suite's first record was one
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        ((Map<Long, Object>) users.get(TestSupport.backend()))
                .putIfAbsent(1L, new HashMap<>(Map.of("id", 1L, "account", "")));
        APITestActivity screen = Robolectric.setupActivity(APITestActivity.class);
        List<Button> found = new ArrayList<>();
        buttons(screen.getWindow().getDecorView(), found);
        assertEquals(14, found.size());
        for (Button button : found) {
            button.performClick();
        }
        // Toasts come as the server answers arrive, so the count is polled instead of being read
        // right after the clicks.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 14);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
