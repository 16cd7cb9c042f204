/*
 * Tests the login screen against the test backend. The right password finishes it and opens the
 * main tabs, and a new instance then comes up with both fields filled from the saved login. An
 * empty password is refused with a toast, and a wrong one gets a failure toast and opens nothing.
 * The registration, forgot-password and title links each open their own screen.
 */
package com.alronia.bsmart.activity.start_view;

import android.widget.EditText;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.start_view.reg_view.RegActivity_start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * next consumes the oldest queued start intent, so calls made in sequence match the clicks
     * made in sequence.
     */
    private static String next(LogActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginWithRightPasswordOpensMainTabsAndIsPrefilledNextTime() throws Exception {
        TestSupport.backend();
        String account = TestSupport.register("secret1");
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_ps)).setText("secret1");
        activity.findViewById(R.id.bt_next).performClick();
        // Login completes asynchronously, so the test waits for isFinishing before reading the
        // started activity.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(MainTabActivity.class.getName(), next(activity));

        // Prefilling is checked on a fresh activity, so the values must come from saved state and
        // not from the first instance's views.
        LogActivity again = Robolectric.setupActivity(LogActivity.class);
        assertEquals(account, TestSupport.text(again.findViewById(R.id.et_account)));
        assertEquals("secret1", TestSupport.text(again.findViewById(R.id.et_ps)));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        TestSupport.backend();
        String account = TestSupport.register("secret1");
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        activity.findViewById(R.id.bt_next).performClick();
        // Only the account is filled, and the empty-field toast is asserted at once, with no wait.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_ps)).setText("wrong1");
        activity.findViewById(R.id.bt_next).performClick();
        // Matching only the prefix keeps the test independent of the backend's error text.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
        // null means the failed login started no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenIntroRegistrationAndForgotPassword() {
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        activity.findViewById(R.id.tv_reg).performClick();
        assertEquals(RegActivity_start.class.getName(), next(activity));
        activity.findViewById(R.id.tv_forget).performClick();
        assertEquals(ForgetActivity.class.getName(), next(activity));
        activity.findViewById(R.id.img_title).performClick();
        assertEquals(StartActivity.class.getName(), next(activity));
        // isFinishing is checked after the title link has opened the start screen.
        assertTrue(activity.isFinishing());
    }
}
