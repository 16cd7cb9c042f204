/*
 * Checks that the message list shows one row per conversation, holding the latest message. Tapping
 * that row must open ChatActivity with the peer's account and name. Two messages come from one
 * peer, with the peer renamed locally between them.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Test
    public void oneRowPerConversationOpensItsChat() throws Exception {
        TestSupport.backend();
        String other = TestSupport.register("secret2");
        String me = TestSupport.loggedIn();
        // The peer's send is awaited by counting the chat logs held under its account, first one
        // and then two.
        TestSupport.peer(other, "secret2").sendMessage(me, "你好", (result, msg) -> { });
        User master = BSmartContext.getBaseContext().getDataManager().getMasterUser();
        TestSupport.waitUntil(() -> master.getChatLogs(other).size() == 1);
        // The rename comes between the messages, and the chat Intent's NAME must carry the new
        // name.
        BSmartContext.getBaseContext().getDataManager().getUser(other).setName("乙");
        TestSupport.peer(other, "secret2").sendMessage(me, "在吗", (result, msg) -> { });
        TestSupport.waitUntil(() -> master.getChatLogs(other).size() == 2);

        DynamicActivity screen = Robolectric.setupActivity(DynamicActivity.class);
        ListView list = screen.findViewById(R.id.lv_dynamic);
        // The list is wrapped with a header, so the inner adapter counts only conversation rows:
        // two messages from one peer give one row.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("在吗", TestSupport.text(rows.getView(0, null, list).findViewById(R.id.tv_content)));
        // The first conversation sits at the position right after the header views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra(ChatActivity.ACCOUNT));
        assertEquals("乙", chat.getStringExtra(ChatActivity.NAME));
    }
}
