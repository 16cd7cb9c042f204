/*
 * Tests SearchActivity. search opens the screen, waits for its list to show posts, and then types
 * and submits a word. A blank word shows 请输入关键字 in a snackbar. A real word shows only the post
 * that contains it, and a pull refreshes the results to include a matching post made afterwards.
 * Each word carries System.nanoTime, so posts from earlier runs cannot match it.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    private XListView search(String word) throws Exception {
        activity = Robolectric.setupActivity(SearchActivity.class);
        XListView list = (XListView) activity.findViewById(R.id.lv_search);
        // The list is already filled before any word is typed, and the wait lets that first load
        // finish before the search.
        waitUntil(() -> Posts.rows(list).getCount() > 0);
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search).performClick();
        return list;
    }

    @Test
    public void blankWordAsksForOneAndWordFindsPosts() throws Exception {
        String word = "词" + System.nanoTime();
        User poster = Posts.poster("赵六", 20);
        Posts.post(poster, "第一条" + word);
        XListView list = search("  ");
        // Runs the queued main-looper work, so the snackbar exists before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入关键字", text((TextView) activity.findViewById(R.id.snackbar_text)));
        Posts.pull(list, 400);
        // Position 0 of the list's own adapter is the refresh header; after a pull with a blank
        // word, its first child still reads 下拉刷新.
        assertEquals("下拉刷新", text((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)));

        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> ("第一条" + word).equals(Posts.content(list, 0)));
        // Exactly one row, since only that post contains the unique word.
        assertEquals(1, Posts.rows(list).getCount());
        Posts.post(poster, "第二条" + word);
        Posts.pull(list, 400);
        waitUntil(() -> ("第二条" + word).equals(Posts.content(list, 0)));
        // The pull runs the search again with the same word, so the newer matching post comes
        // first and the count is two.
        assertEquals(2, Posts.rows(list).getCount());
    }

    // The head of a result came from the main feed's post at the same index.
    @Test
    public void resultShowsItsPostersHead() throws Exception {
        String word = "头像" + System.nanoTime();
        // Two posters with heads of 24 and 36 pixels, and only the first post contains the word.
        Posts.post(Posts.poster("甲", 24), word);
        Posts.post(Posts.poster("乙", 36), "乙的动态");
        XListView list = search(word);
        waitUntil(() -> word.equals(Posts.content(list, 0)));
        View row = Posts.row(list, 0);
        waitUntil(() -> Posts.head(row) != null);
        // A width of 24 is the matching poster's head; 36 would be the other poster's.
        assertEquals(24, Posts.head(row).getWidth());
    }
}
