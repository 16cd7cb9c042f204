/*
 * Checks the conversation list. Another account's IM client sends one message to the logged-in
 * user, and once it lands in the master user's chat log the list should show a single row with
 * that text. Tapping the row starts ChatActivity with the sender's account under ACCOUNT, and the
 * back button finishes the screen.
 */
package com.alronia.bsmart.activity.letter;

import android.content.Intent;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    @Test
    public void rowsShowAndOpenTheChatBackCloses() throws Exception {
        TestSupport.backend();
        String other = TestSupport.register("secret2");
        String me = TestSupport.loggedIn();
        TestSupport.peer(other, "secret2").sendMessage(me, "你好", (result, msg) -> { });
        User master = BSmartContext.getBaseContext().getDataManager().getMasterUser();
        // The wait ends before the screen is set up, so the row is already in the chat log when
        // the list is built.
        TestSupport.waitUntil(() -> master.getChatLogs(other).size() == 1);

        ChatListActivity screen = Robolectric.setupActivity(ChatListActivity.class);
        ListView list = screen.findViewById(R.id.lv_chatMenu);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("你好", TestSupport.text(list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_message_tv_content)));
        // A null view is passed, and position 0 alone selects the row.
        list.performItemClick(null, 0, 0);
        // Robolectric records the started intent without launching ChatActivity, so this screen
        // stays in front for the back-button check.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra(ChatActivity.ACCOUNT));
        screen.findViewById(R.id.BackButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
