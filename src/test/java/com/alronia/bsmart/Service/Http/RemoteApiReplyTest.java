/*
 * Checks how LoginController.checkCode hands server replies to its callback in three cases: the
 * backend refuses a wrong code, the port answers with a non-JSON page, or nothing listens at all.
 * checkCode starts the check and runs the main looper until the callback has recorded the code,
 * the message and its thread. checkCodeWithoutBackend stops the shared BackendServer around one
 * check, then has a new one started for later tests.
 */
package com.alronia.bsmart.Service.Http;

import android.os.Looper;

import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.LoginController;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply rules, seen through LoginController.checkCode (the code check of RegActivity_check). */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiReplyTest {
    private int code;
    private Object message;
    private boolean onMainThread;

    private void checkCode(String vcode) throws Exception {
        // -100 marks that no answer has come yet. waitUntil runs the main looper until the
        // callback replaces it, and fails after 20 s if it never does.
        code = -100;
        new LoginController().checkCode(vcode, (c, result) -> {
            code = c;
            message = result;
            // Each test asserts this, so the callback must come on the main looper, not on the
            // request's thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        });
        TestSupport.waitUntil(() -> code != -100);
    }

    /** Stops the stand-in (answering with non-JSON instead if garbled), checks a code, then brings the stand-in back. */
    private void checkCodeWithoutBackend(boolean garbled) throws Exception {
        BackendServer old = TestSupport.backend();
        old.stop();
        HttpServer garbage = null;
        try {
            if (garbled) {
                // This uses the same port, 18080, as the BackendServer in TestSupport, so the
                // app's requests reach this server instead.
                garbage = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
                garbage.createContext("/", exchange -> {
                    byte[] body = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
                    // Status 200 with an HTML body: a reply arrives, but it is not JSON.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
                garbage.start();
            }
            checkCode("123456");
        } finally {
            if (garbage != null) {
                garbage.stop(0);
            }
            // With server null, the next TestSupport.backend() call, the one just below, starts a
            // fresh BackendServer.
            TestSupport.server = null;
            // the new stand-in goes on with the old one's ids, so the uids other tests keep stay unique
            Field nextId = BackendServer.class.getDeclaredField("nextId");
            nextId.setAccessible(true);
            nextId.set(TestSupport.backend(), nextId.get(old));
        }
    }

    @Test
    public void refusalReachesFailToRequireWithServersMessage() throws Exception {
        TestSupport.backend();
        checkCode("wrong");
        assertEquals(LoginController.CHECK_CODE_FAIL, code);
        assertEquals("验证码错误", message);
        assertTrue(onMainThread);
    }

    @Test
    public void malformedReplyReachesFailToRequire() throws Exception {
        checkCodeWithoutBackend(true);
        assertEquals(LoginController.CHECK_CODE_FAIL, code);
        assertTrue(onMainThread);
    }

    @Test
    public void noServerReachesNetWorkError() throws Exception {
        checkCodeWithoutBackend(false);
        assertEquals(-1, code);
        assertEquals("网络错误", message);
        assertTrue(onMainThread);
    }
}
