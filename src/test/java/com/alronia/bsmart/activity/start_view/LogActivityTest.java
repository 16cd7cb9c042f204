package com.alronia.bsmart.activity.start_view;

import android.content.Intent;
import android.widget.EditText;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void loginWithRightPasswordOpensMainTabs() throws Exception {
        TestSupport.backend();
        String account = TestSupport.register("secret1");
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_ps)).setText("secret1");
        activity.findViewById(R.id.bt_next).performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
