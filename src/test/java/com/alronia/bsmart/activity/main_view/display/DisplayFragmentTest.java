/*
 * Tests the feed in the display tab of MainTabActivity against the backend, using Posts to create
 * posters and posts and to read rows from the XListView. feed opens a new activity and waits until
 * at least one post row exists. Each test posts first and opens the feed afterwards, so the rows
 * come from server data. The tests cover row contents and pictures, pull-to-refresh and the
 * load-more footer, a failed load with the server down, the long-press share dialog, and the head
 * and message buttons that start other screens.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.main_view.inherit.InheritActivity;
import com.alronia.bsmart.domain.context.DynamicInfoController;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayFragmentTest {

    /**
     * Set by feed, so a test can read the intents that the activity started.
     */
    private MainTabActivity activity;

    private XListView feed() throws Exception {
        activity = Robolectric.setupActivity(MainTabActivity.class);
        XListView list = (XListView) activity.findViewById(R.id.lv_display);
        // The feed loads asynchronously, and the wait makes sure the first page is in the adapter
        // before any row is read.
        waitUntil(() -> Posts.rows(list).getCount() > 0);
        return list;
    }

    @Test
    public void feedShowsPostsRefreshesAndLoadsOlder() throws Exception {
        User poster = Posts.poster("张三", 30);
        for (int i = 1; i < 10; i++) {
            Posts.post(poster, "动态" + i);
        }
        // The tenth post is the newest one and carries two pictures, 8 and 9 pixels square, so it
        // is row 0 and its picture grid can be checked.
        Posts.post(poster, "动态10", Posts.picture(8), Posts.picture(9));
        XListView list = feed();
        // The first load shows ten rows, here the posts 动态10 down to 动态1.
        assertEquals(10, Posts.rows(list).getCount());
        View row = Posts.row(list, 0);
        assertEquals("张三", text((TextView) row.findViewById(R.id.tv_name)));
        assertEquals("动态10", text((TextView) row.findViewById(R.id.tv_content)));
        // The time shows as two-digit groups in the form dd-dd dd:dd.
        assertTrue(text((TextView) row.findViewById(R.id.tv_time)).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("清华大学", text((TextView) row.findViewById(R.id.tv_position)));
        GridView grid = (GridView) row.findViewById(R.id.gv_image);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.measure(0, 0);
        // measure(0, 0) asks for the cell's unconstrained size; the two pictures share one grid
        // row with no vertical spacing, so the grid's set height equals one cell's height.
        assertEquals(cell.getMeasuredHeight(), grid.getLayoutParams().height); // one row, no spacing
        waitUntil(() -> Posts.head(row) != null);
        // The head was uploaded as a 30-pixel square, so a width of 30 means the poster's own
        // picture has loaded.
        assertEquals(30, Posts.head(row).getWidth());
        // its pictures, asked for twice before they arrive, come once each and in the files' order
        DynamicInfoController controller = new DynamicInfoController();
        controller.getImages(0, (s, d) -> { });
        // The returned list has one slot per file from the start, and each slot stays null until
        // its bitmap arrives, which is why the wait checks for nulls.
        List<Bitmap> images = controller.getImages(0, (s, d) -> { });
        assertEquals(2, images.size());
        waitUntil(() -> !images.contains(null));
        // Slot 1 holds the 9-pixel picture, the second file of the post.
        assertEquals(9, images.get(1).getWidth());

        Posts.post(poster, "新动态");
        // A 400-pixel pull and release triggers a refresh, after which the new post becomes row 0.
        Posts.pull(list, 400);
        waitUntil(() -> "新动态".equals(Posts.content(list, 0)));
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
        waitUntil(() -> "动态1".equals(Posts.content(list, 10)));
    }

    @Test
    public void loadingTheFeedWithTheServerDownAnswersAFailure() throws Exception {
        TestSupport.loggedIn();
        TestSupport.offline();
        // nothing loaded yet, as at a first start: 查看更多 loads the whole feed, which fails
        DynamicInfoController controller = new DynamicInfoController();
        controller.getDataManager().getDynamicInfos().clear();
        // state starts at 0 and is set by the callback; -1 is the failure code the test waits for.
        int[] state = {0};
        controller.getOldDynamicInfos((s, d) -> state[0] = s);
        waitUntil(() -> state[0] == -1);
    }

    @Test
    public void longPressSharesThePostToWeChat() throws Exception {
        Posts.post(Posts.poster("李四", 20), "分享我");
        XListView list = feed();
        // The two share targets are clicked in this order, and the log check expects scene 1 for
        // the first and scene 0 for the second, that is 1 - i.
        int[] scenes = {R.id.ll_timeLine, R.id.ll_session};
        for (int i = 0; i < 2; i++) {
            // Toasts are reset each round, so the latest toast belongs to this round's share.
            ShadowToast.reset();
            // Position 1 is the first post, because the refresh header sits at position 0 of the
            // wrapped adapter.
            list.getOnItemLongClickListener().onItemLongClick(list, Posts.row(list, 0), 1, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("分享到", shadowOf(dialog).getTitle());
            dialog.findViewById(scenes[i]).performClick();
            assertFalse(dialog.isShowing());
            // The i-th log under the WXAPI tag must end with the scene number and the text written
            // as name：content.
            assertTrue(ShadowLog.getLogsForTag("WXAPI").get(i).msg.endsWith("to scene " + (1 - i) + ": 李四：分享我"));
            // In this environment every share ends with the 分享失败 toast.
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rowOpensPostersPageAndChat() throws Exception {
        User poster = Posts.poster("王五", 20);
        Posts.post(poster, "找我聊");
        View row = Posts.row(feed(), 0);
        row.findViewById(R.id.im_head).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InheritActivity.class.getName(), page.getComponent().getClassName());
        // The page intent carries the poster's uid under ID and the type NORMAL.
        assertEquals(poster.getUid(), page.getLongExtra(InheritActivity.ID, -1));
        assertEquals(InheritActivity.NORMAL, page.getIntExtra(InheritActivity.TYPE, -1));
        row.findViewById(R.id.img_message).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(poster.getAccount(), chat.getStringExtra("ACCOUNT"));
    }
}
