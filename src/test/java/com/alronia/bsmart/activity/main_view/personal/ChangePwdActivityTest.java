/*
 * Tests changing the password. The settings entry must open ChangePwdActivity. A good change is
 * checked by logging in with the new password both through RemoteApi and through LogActivity.
 * Incomplete, mismatched or wrong old input is refused without closing the screen. submit() fills
 * the old, new and repeat fields and presses tv_change.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.content.Intent;
import android.widget.EditText;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.domain.context.InfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Test
    public void settingsOpenChangePassword() {
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        activity.findViewById(R.id.ll_change_pwd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsTheServersNew() throws Exception {
        String account = TestSupport.loggedIn();
        ChangePwdActivity activity = Robolectric.setupActivity(ChangePwdActivity.class);
        // secret1 is the password that loggedIn's account starts with.
        submit(activity, "secret1", "secret2", "secret2");
        assertEquals("修改成功", TestSupport.waitForToast());
        assertTrue(activity.isFinishing());
        // PersonalSupport.reply returns the server's reply to a login; a reply that doesn't start
        // with "fail" counts as accepted.
        assertFalse(PersonalSupport.reply(listener -> RemoteApi.login(account, "secret2", listener)).startsWith("fail"));

        new InfoProvider().logout();
        LogActivity log = Robolectric.setupActivity(LogActivity.class);
        // After logout, LogActivity fills in the password last saved on the device, which must now
        // be the new one.
        EditText password = log.findViewById(R.id.et_ps);
        assertEquals("secret2", TestSupport.text(password));
        password.setText("secret1");
        log.findViewById(R.id.bt_next).performClick();
        // The old password must be rejected, which shows a toast with the login-failure prefix.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
        password.setText("secret2");
        log.findViewById(R.id.bt_next).performClick();
        // A good login finishes LogActivity and starts MainTabActivity.
        TestSupport.waitUntil(log::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incompleteMismatchedOrWrongOldPasswordIsRefused() throws Exception {
        TestSupport.loggedIn();
        ChangePwdActivity activity = Robolectric.setupActivity(ChangePwdActivity.class);
        submit(activity, "secret1", "secret2", "");
        // These toasts are read without waiting, so the empty and mismatch checks happen on the
        // screen before any request.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        submit(activity, "secret1", "secret2", "secret3");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the wrong old password reaches the server. The reset lets waitForToast return that
        // reply's toast.
        ShadowToast.reset();
        submit(activity, "wrong", "secret2", "secret2");
        assertEquals("修改失败", TestSupport.waitForToast());
        assertFalse(activity.isFinishing());
    }

    private static void submit(ChangePwdActivity activity, String old, String new1, String new2) {
        ((EditText) activity.findViewById(R.id.et_pwd0)).setText(old);
        ((EditText) activity.findViewById(R.id.et_pwd1)).setText(new1);
        ((EditText) activity.findViewById(R.id.et_pwd2)).setText(new2);
        activity.findViewById(R.id.tv_change).performClick();
    }
}
