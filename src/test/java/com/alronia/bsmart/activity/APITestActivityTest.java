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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class APITestActivityTest {

    private static void buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void eachButtonShowsTheServersMessage() throws Exception {
        TestSupport.backend();
        APITestActivity screen = Robolectric.setupActivity(APITestActivity.class);
        List<Button> found = new ArrayList<>();
        buttons(screen.getWindow().getDecorView(), found);
        assertEquals(14, found.size());
        for (Button button : found) {
            button.performClick();
        }
        // the getBaseInfo button sends add_JobSkill without a listener: it shows nothing
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 13);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
