package com.alronia.bsmart.activity.letter;

import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;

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
    public void rowsShowAndOpenTheChatBackCloses() {
        ChatListActivity screen = Robolectric.setupActivity(ChatListActivity.class);
        ListView list = screen.findViewById(R.id.lv_chatMenu);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Nimbo", TestSupport.text(list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_message_tv_nickname)));
        list.performItemClick(null, 0, 0);
        assertEquals(ChatActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.BackButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
