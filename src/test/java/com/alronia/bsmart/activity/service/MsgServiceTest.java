/*
 * Tests the message service against the test backend. The service is created from the intent the
 * login screen asks for. When another account messages the logged-in user, it must post a
 * notification whose ticker names the sender and whose content intent opens the chat with that
 * account. A message from a third account must then show in the first notification. A second test
 * checks that auto-login at start also starts the service.
 */
package com.alronia.bsmart.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.activity.start_view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    @Test
    public void newMessagePostsNotificationThatOpensTheChat() throws Exception {
        TestSupport.backend();
        String other = TestSupport.register("secret2");
        LogActivity log = Robolectric.setupActivity(LogActivity.class);
        // The service is created by hand from the captured intent, and this happens before the
        // user logs in on the next lines.
        Intent service = shadowOf(log).getNextStartedService();
        Robolectric.buildService(MsgService.class, service).create();
        String me = TestSupport.login(TestSupport.register("secret1"), "secret1");
        // The send callback is ignored; success is judged only by the notification appearing.
        TestSupport.peer(other, "secret2").sendMessage(me, "你好", (result, msg) -> { });
        ShadowNotificationManager notices = shadowOf((NotificationManager) log.getSystemService(Context.NOTIFICATION_SERVICE));
        // Delivery is asynchronous, so the test waits for the count instead of reading it at once.
        TestSupport.waitUntil(() -> notices.size() == 1);
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("来自" + other + "的私信消息", notice.tickerText.toString());
        // getSavedIntent returns the intent wrapped in the pending intent, which is what a tap on
        // the notification would launch.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(other, open.getStringExtra(ChatActivity.ACCOUNT));

        String third = TestSupport.register("secret3");
        TestSupport.peer(third, "secret3").sendMessage(me, "在吗", (result, msg) -> { });
        // The condition reads index 0, so the newest sender is expected in the first notification.
        TestSupport.waitUntil(() -> notices.getAllNotifications().get(0).tickerText.toString().contains(third));
        open = shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(third, open.getStringExtra(ChatActivity.ACCOUNT));
    }

    @Test
    public void autoLoginAtStartStartsTheService() throws Exception {
        TestSupport.loggedIn();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The start screen finishes once auto-login completes, and by then the service start must
        // have been requested.
        TestSupport.waitUntil(start::isFinishing);
        assertEquals(MsgService.class.getName(), shadowOf(start).getNextStartedService().getComponent().getClassName());
    }
}
