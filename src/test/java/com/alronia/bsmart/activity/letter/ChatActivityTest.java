/*
 * Drives ChatActivity against the test backend and the IM clients from TestSupport: a second
 * account acts as a peer, and messages pass between it and the logged-in master user before the
 * tests read the chat rows back. Order matters throughout, because delivery is asynchronous. The
 * backend is made first, the accounts are registered and logged in, and the peer's listener is
 * attached before anything is sent. Each step then waits on the master user's chat log or on the
 * peer's received texts before the next one starts. openChat fills the fields me, other and peer,
 * and talk and several tests reuse them.
 */
package com.alronia.bsmart.activity.letter;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.p2p.IMService;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.DataManager;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private String me, other;
    private IMService peer;
    /**
     * Texts the peer's client has received, in arrival order; talk polls it to learn that a sent
     * message got through.
     */
    private final List<String> peerGot = new ArrayList<>();

    /**
     * Two accounts made by the app's registration log in; the other one writes first from its own IM client,
     * which puts the conversation in my message list; the chat opens as that list opens it (ACCOUNT).
     */
    private ChatActivity openChat() throws Exception {
        TestSupport.backend();
        other = TestSupport.login(TestSupport.register("secret2"), "secret2");
        me = TestSupport.loggedIn();
        // The peer client signs in with the same account and password pair that was registered and
        // logged in just above.
        peer = TestSupport.peer(other, "secret2");
        peer.addGrobalListener((type, from, text) -> peerGot.add(text));
        peer.sendMessage(me, "你好", (result, msg) -> { });
        User master = BSmartContext.getBaseContext().getDataManager().getMasterUser();
        // Waits until the greeting is stored under the other account in the master user's chat
        // log, so the screen opened next has one history row.
        TestSupport.waitUntil(() -> master.getChatLogs(other).size() == 1);
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra(ChatActivity.ACCOUNT, other))
                .setup().get();
    }

    /**
     * Builds each row from the adapter directly instead of from the laid-out ListView, so rows
     * that are not on screen are still read; each string is the row's tv_chatcontent text.
     */
    private static List<String> rows(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(TestSupport.text(row.findViewById(R.id.tv_chatcontent)));
        }
        return rows;
    }

    /** Types a text, taps send; the other answers; returns when the answer shows. */
    private void talk(ChatActivity chat) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending clears the input box, which is checked right after the click, before any network
        // answer arrives.
        assertEquals("", TestSupport.text(chat.findViewById(R.id.et_sendmessage)));
        TestSupport.waitUntil(() -> peerGot.contains("在吗"));
        peer.sendMessage(me, "在", (result, msg) -> { });
        // Three rows means the history 你好, the sent 在吗 and the reply 在; waiting on the count shows
        // that the reply reached the open screen without reopening it.
        TestSupport.waitUntil(() -> rows(chat).size() == 3);
    }

    @Test
    public void historyThenSentAndLiveReceivedTextsShow() throws Exception {
        ChatActivity chat = openChat();
        assertEquals(List.of("你好"), rows(chat));
        talk(chat);
        assertEquals(List.of("你好", "在吗", "在"), rows(chat));
    }

    private static ChatActivity open(String account) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra(ChatActivity.ACCOUNT, account))
                .setup().get();
    }

    /** Types a text and taps send; returns when the other phone has it. */
    private static void send(ChatActivity chat, List<String> got, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        TestSupport.waitUntil(() -> got.contains(text));
    }

    @Test
    public void aSecondNewSenderIsNamedAfterItselfAndTakesAReply() throws Exception {
        TestSupport.backend();
        String third = TestSupport.register("secret3");
        openChat();
        DataManager data = BSmartContext.getBaseContext().getDataManager();
        // Renames the first sender locally, so the check below can tell that the third sender's
        // entry does not take this name.
        data.getUser(other).setName("甲");
        List<String> got = new ArrayList<>();
        IMService peer3 = TestSupport.peer(third, "secret3");
        peer3.addGrobalListener((type, from, text) -> got.add(text));
        // The third account writes to me for the first time while the chat with the first sender
        // already exists.
        peer3.sendMessage(me, "我是新人", (result, msg) -> { });
        List<chatMessageEntity> logs = data.getMasterUser().getChatLogs(third);
        TestSupport.waitUntil(() -> logs.size() == 1);
        // The new sender's log entry carries an empty name and not the first sender's 甲.
        assertEquals("", logs.get(0).getName());
        // A chat opened with the third account must be able to send to it; the message is caught
        // by that account's listener in got.
        send(open(third), got, "欢迎");
    }

    @Test
    public void chatWithSomeoneNotCachedFetchesThemForTheReply() throws Exception {
        TestSupport.backend();
        String third = TestSupport.register("secret3");
        TestSupport.loggedIn();
        List<String> got = new ArrayList<>();
        TestSupport.peer(third, "secret3").addGrobalListener((type, from, text) -> got.add(text));
        ChatActivity chat = open(third);
        // The third account was never cached, so opening the chat fetches it; the send waits until
        // DataManager holds that user.
        TestSupport.waitUntil(() -> BSmartContext.getBaseContext().getDataManager().getUser(third) != null);
        send(chat, got, "你好");
    }

    @Test
    public void aSenderTheServerCannotFindIsStillKept() throws Exception {
        me = TestSupport.loggedIn();
        String stranger = TestSupport.newPhone();
        // -100 means no answer yet; the regXmpp callback overwrites it with whatever result code
        // it gets.
        int[] made = {-100};
        // The account is made through regXmpp directly, not through TestSupport.register like the
        // other accounts.
        new IMService().regXmpp(stranger, "secret9", stranger, (result, msg) -> made[0] = result);
        TestSupport.waitUntil(() -> made[0] != -100);
        IMService strangerPhone = TestSupport.peer(stranger, "secret9");
        strangerPhone.sendMessage(me, "你好", (result, msg) -> { });
        List<chatMessageEntity> logs = BSmartContext.getBaseContext().getDataManager().getMasterUser().getChatLogs(stranger);
        TestSupport.waitUntil(() -> logs.size() == 1);
        ChatActivity chat = open(stranger);   // as the message list opens it
        strangerPhone.sendMessage(me, "在吗", (result, msg) -> { });
        // Two rows: the stored first message and the one sent live after the screen opened.
        TestSupport.waitUntil(() -> rows(chat).size() == 2);
    }

    @Test
    public void chatWithNoUserSaysSoAndCloses() {
        // Started with no ACCOUNT extra, the screen shows 未存在此用户 and finishes itself during setup.
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        assertEquals("未存在此用户", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void historyOfBothDirectionsComesBackAfterRestartAndNewMessagesReachTheNewLogin() throws Exception {
        talk(openChat());
        // Logs out, then logs the same account back in with secret1, the password this login uses
        // for me.
        new InfoProvider().logout();
        TestSupport.login(me, "secret1");
        peer.sendMessage(me, "回来了", (result, msg) -> { });
        User master = BSmartContext.getBaseContext().getDataManager().getMasterUser();
        // Four entries: the three from talk survived the logout, and the new message reached the
        // new login.
        TestSupport.waitUntil(() -> master.getChatLogs(other).size() == 4);
        // A newly opened screen reads the history back, with both directions in send order.
        assertEquals(List.of("你好", "在吗", "在", "回来了"), rows(open(other)));
    }

    /**
     * Back is sent as a down event and then an up event, like a real key press.
     */
    private static void pressBack(ChatActivity chat) {
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void emojiGoesIntoTheTextAndBackClosesThePanelFirst() throws Exception {
        ChatActivity chat = openChat();
        LinearLayout faces = chat.findViewById(R.id.ll_facechoose);
        chat.findViewById(R.id.btn_face).performClick();
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The first face cell puts its code [微笑] into the input box as text.
        faces.getChildAt(0).performClick();
        assertEquals("[微笑]", TestSupport.text((TextView) chat.findViewById(R.id.et_sendmessage)));
        // The first back press only hides the face panel, and the second one finishes the
        // activity.
        pressBack(chat);
        assertEquals(View.GONE, faces.getVisibility());
        assertFalse(chat.isFinishing());
        pressBack(chat);
        assertTrue(chat.isFinishing());
    }
}
