/*
 * Walks the compose flow step by step. The release button on the main screen starts
 * ReleaseActivity, its first grid cell starts AlbumActivity, and a device picture is picked and
 * confirmed. Each result is handed back by hand through receiveResult, because activities built
 * separately under Robolectric do not pass results to each other. Publishing then shows 发布成功 and
 * finishes the screen, and handing its result to the main screen brings the new post to the top of
 * the feed with one picture. Empty text keeps the screen open and asks for content.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    // Also the mend: the feed is refreshed when the compose screen returns.
    @Test
    public void postWithPictureIsPublishedAndShownInFeed() throws Exception {
        TestSupport.loggedIn();
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        XListView feed = (XListView) main.findViewById(R.id.lv_display);
        main.findViewById(R.id.rl_release).performClick();
        Intent toRelease = shadowOf(main).getNextStartedActivity();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, toRelease).setup().get();
        GridView grid = (GridView) release.findViewById(R.id.myGrid);
        // Clicking cell 0 of the picture grid starts the album.
        grid.performItemClick(null, 0, 0);
        Intent toAlbum = shadowOf(release).getNextStartedActivity();
        // The picture is made after the album intent is captured but before the album opens, so
        // the album's query finds it.
        Posts.devicePicture("a.png");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        ((GridView) album.findViewById(R.id.gv_album)).performItemClick(null, 0, 0);
        album.findViewById(R.id.tv_confirm).performClick();
        shadowOf(release).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Two cells once one picture has been picked.
        assertEquals(2, grid.getAdapter().getCount());

        // nanoTime makes the text unique, so the feed check cannot match an older post.
        String content = "发布" + System.nanoTime();
        ((EditText) release.findViewById(R.id.et_content)).setText(content);
        release.findViewById(R.id.tv_release).performClick();
        assertEquals("发布成功", TestSupport.waitForToast());
        assertTrue(release.isFinishing());
        // The release result is passed with a null intent, so only its result code reaches the
        // main screen.
        shadowOf(main).receiveResult(toRelease, shadowOf(release).getResultCode(), null);
        waitUntil(() -> content.equals(Posts.content(feed, 0)));
        assertEquals(1, ((GridView) Posts.row(feed, 0).findViewById(R.id.gv_image)).getAdapter().getCount());
    }

    @Test
    public void emptyTextAsksForContent() {
        ReleaseActivity release = Robolectric.setupActivity(ReleaseActivity.class);
        release.findViewById(R.id.tv_release).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // With empty text the screen stays open.
        assertFalse(release.isFinishing());
    }
}
