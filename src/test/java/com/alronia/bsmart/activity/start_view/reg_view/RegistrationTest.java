/*
 * Tests registration end to end against the test backend. The phone path runs from the start
 * screen through phone entry with its spaced format, then a code check with a countdown and a
 * resend that changes the code, then the password step, after which the same phone is refused. The
 * email path goes from the phone screen's link through a required address to the password step.
 * Further tests check that a phone code is still sent after the email screen, that the name step
 * needs a name, and that back must be pressed twice to leave. tapToNext only reads which screen
 * would open; the test then builds that screen itself with setupActivity.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.activity.start_view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the button and waits for the next screen; returns its class name. */
    private static String tapToNext(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // after the wait.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapForToast(Activity screen, int button, String toast) throws Exception {
        // Resetting first ensures the toast waited for was raised by this tap and is not one left
        // over from an earlier step.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        assertEquals(toast, TestSupport.waitForToast());
    }

    /** Types the number key by key, as the phone field formats it while typing, and corrects its end. */
    private static RegActivity_phone phoneScreen(String phone) {
        RegActivity_phone screen = Robolectric.setupActivity(RegActivity_phone.class);
        EditText field = screen.findViewById(R.id.et_phone);
        // Typing one digit at a time lets the field insert its spaces as it goes. An 11-digit
        // number ends as 13 characters, and trimming to 8 keeps the first seven digits plus the
        // space after the third.
        for (char digit : phone.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        // Back past the second space, then on: the space comes back before the next digit.
        while (field.length() > 8) {
            field.getText().delete(field.length() - 1, field.length());
        }
        for (char digit : phone.substring(7).toCharArray()) {
            field.append(String.valueOf(digit));
        }
        // The expected format is the first three digits, the next four, then the rest, each group
        // separated by one space.
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), TestSupport.text(field));
        return screen;
    }

    /** Equal passwords register the account and open the login screen; mismatched ones are refused. */
    private static void passwordStep(String account) throws Exception {
        RegActivity_password screen = Robolectric.setupActivity(RegActivity_password.class);
        type(screen, R.id.et_password, "secret1");
        type(screen, R.id.et_password_again, "secret2");
        // Mismatched passwords produce a toast and open no screen.
        tapForToast(screen, R.id.bt_password, "密码不一致");
        type(screen, R.id.et_password_again, "secret1");
        assertEquals(LogActivity.class.getName(), tapToNext(screen, R.id.bt_password));
        // The account is registered on the matching tap, and logging in with the new password
        // confirms that it exists.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        TestSupport.login(account, "secret1");
    }

    @Test
    public void registerByPhone() throws Exception {
        TestSupport.backend();
        RegActivity_start start = Robolectric.setupActivity(RegActivity_start.class);
        assertEquals(RegActivity_phone.class.getName(), tapToNext(start, R.id.bt_regbyphone));
        String phone = TestSupport.newPhone();
        RegActivity_phone phoneScreen = phoneScreen(phone);
        assertEquals(RegActivity_check.class.getName(), tapToNext(phoneScreen, R.id.bt_phone));

        RegActivity_check check = Robolectric.setupActivity(RegActivity_check.class);
        // Waiting until the timer shows 59 confirms the countdown is running, and the resend
        // button must be disabled while it runs.
        TestSupport.waitUntil(() -> TestSupport.text(check.findViewById(R.id.tv_time)).equals("59"));
        assertFalse(check.findViewById(R.id.bt_sendagain).isEnabled());
        type(check, R.id.et_check, "x");
        // A wrong code produces a toast and opens no screen.
        tapForToast(check, R.id.bt_check, "验证错误");
        // The first code is kept so the wait below can prove the resend issued a different one.
        String first = TestSupport.backend().getSmsCode(phone);
        check.findViewById(R.id.bt_sendagain).performClick();  // (enabled when the countdown ends)
        TestSupport.waitUntil(() -> !first.equals(TestSupport.backend().getSmsCode(phone)));
        // The button is disabled again after the resend.
        assertFalse(check.findViewById(R.id.bt_sendagain).isEnabled());
        type(check, R.id.et_check, TestSupport.backend().getSmsCode(phone));
        assertEquals(RegActivity_password.class.getName(), tapToNext(check, R.id.bt_check));

        passwordStep(phone);
        // The phone screen kept from before registration now refuses the same number in its
        // availability check.
        tapForToast(phoneScreen, R.id.bt_phone, "检测失败：账号被注册");
    }

    @Test
    public void registerByEmail() throws Exception {
        TestSupport.backend();
        RegActivity_phone phoneScreen = Robolectric.setupActivity(RegActivity_phone.class);
        assertEquals(RegActivity_email.class.getName(), tapToNext(phoneScreen, R.id.bt_email));
        RegActivity_email mail = Robolectric.setupActivity(RegActivity_email.class);
        tapForToast(mail, R.id.bt_email, "请填写你的邮箱！");
        // The address is built from a fresh number, so each run registers an account that is not
        // yet taken.
        String address = "u" + TestSupport.newPhone() + "@example.com";
        type(mail, R.id.et_email, address);
        assertEquals(RegActivity_password.class.getName(), tapToNext(mail, R.id.bt_email));
        passwordStep(address);
    }

    @Test
    public void phoneCheckAfterTheEmailScreenStillSendsCode() throws Exception {
        TestSupport.backend();
        RegActivity_email mail = Robolectric.setupActivity(RegActivity_email.class);
        // The email step is passed first; the phone flow after it must still reach the code screen
        // and make the backend issue a code.
        type(mail, R.id.et_email, "u" + TestSupport.newPhone() + "@example.com");
        tapToNext(mail, R.id.bt_email);
        String phone = TestSupport.newPhone();
        assertEquals(RegActivity_check.class.getName(), tapToNext(phoneScreen(phone), R.id.bt_phone));
        assertNotNull(TestSupport.backend().getSmsCode(phone));
    }

    @Test
    public void nameStepNeedsNameAndBackTwiceLeaves() throws Exception {
        RegActivity_name screen = Robolectric.setupActivity(RegActivity_name.class);
        tapForToast(screen, R.id.bt_name, "请填写你的姓名");
        type(screen, R.id.et_name, "小明");
        assertEquals(RegActivity_password.class.getName(), tapToNext(screen, R.id.bt_name));
        // onKeyDown is called directly. The first back only shows a warning toast, and the second
        // opens the start screen and finishes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("你确定要退出注册，那再按一次回到主页面", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
