package com.alronia.bsmart;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.Service.p2p.IMCallback;
import com.alronia.bsmart.Service.p2p.IMService;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (started once, in-process, on the configured port), prosody (started by
 * stubs/start-prosody.sh if it isn't running), waiting for replies while the main looper runs, and a fresh account
 * registered and logged in through the app's own LoginController.
 */
public class TestSupport {
    public static BackendServer server;
    private static final Random random = new Random();

    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            new ProcessBuilder("bash", "stubs/start-prosody.sh").inheritIO().start().waitFor();
            server = new BackendServer(18080);
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until a toast shows and returns its text. */
    public static String waitForToast() throws Exception {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String newPhone() {
        return "13" + (100000000 + random.nextInt(899999999));
    }

    /** Registers a new phone account (server and IM) through LoginController, as the registration screens do. */
    public static String register(String password) throws Exception {
        final String phone = newPhone();
        final int[] code = {-100};
        LoginController controller = new LoginController();
        ContextCallback callback = (c, result) -> code[0] = c;
        controller.checkAccount(phone, callback);
        waitUntil(() -> code[0] != -100);
        assertEquals(LoginController.CHECK_ACCOUNT_SUCC, code[0]);
        code[0] = -100;
        controller.checkCode(backend().getSmsCode(phone), callback);
        waitUntil(() -> code[0] != -100);
        assertEquals(LoginController.CHECK_CODE_SUCC, code[0]);
        code[0] = -100;
        controller.tryReg(password, (c, result) -> { if (c != LoginController.REGISTER_SUCC) code[0] = c; });
        waitUntil(() -> code[0] != -100);
        assertEquals(0, code[0]);
        return phone;
    }

    /** Logs in through LoginController, as LogActivity does; returns the account. */
    public static String login(String account, String password) throws Exception {
        final int[] code = {-100};
        new LoginController().tryLog(account, password, (c, result) -> code[0] = c);
        waitUntil(() -> code[0] != -100);
        assertEquals(LoginController.LOGIN_SUCC, code[0]);
        return account;
    }

    /** A new account, registered and logged in. */
    public static String loggedIn() throws Exception {
        backend();
        return login(register("secret1"), "secret1");
    }

    /** A second IM client (the app's IMService, as on another phone) logged in as account. */
    public static IMService peer(String account, String password) throws Exception {
        final int[] state = {-100};
        IMService peer = new IMService();
        peer.connect(account, password, (result, msg) -> state[0] = result);
        waitUntil(() -> state[0] != -100);
        assertEquals(IMCallback.SUCC, state[0]);
        return peer;
    }

    /** From here on the app's requests fail as with no network (the next test makes the application anew). */
    public static void offline() {
        final Context app = RuntimeEnvironment.getApplication();
        final Resources res = app.getResources();
        final Resources dead = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.server_url ? "http://localhost:1/" : super.getString(id);
            }
        };
        BSmartContext.baseContext = new BSmartContext() {
            @Override
            public Context getContext() {
                return new ContextWrapper(app) {
                    @Override
                    public Resources getResources() {
                        return dead;
                    }
                };
            }
        };
    }

    /** Drags the first wheel of the picker shown in the activity up by a row or two. */
    public static void dragFirstWheel(Activity activity) {
        View wheel = activity.findViewById(R.id.picker1);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 140, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 140, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }
}
