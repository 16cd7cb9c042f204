/*
 * Tests the upgrade application form. With a company name, a certificate number and a picture from
 * the album, the form is sent and the screen closes. An empty form, or one without a picture, only
 * shows a 请填写完整 toast and the screen stays open. The album screen is not run: its result intent,
 * which carries file paths under dataList, is handed back to the activity directly.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.display.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void applicationWithPictureFromAlbumIsSent() throws Exception {
        TestSupport.loggedIn();
        UpgradeActivity activity = Robolectric.setupActivity(UpgradeActivity.class);
        fill(activity, "字节跳动", "A123456");
        RecyclerView grid = activity.findViewById(R.id.rlv);
        // Lets the RecyclerView lay out its first cell, the picture slot clicked next.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());

        // A three-byte temporary file gives the form a real path to send.
        File picture = File.createTempFile("card", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Intent result = new Intent().putStringArrayListExtra("dataList", new ArrayList<>(Arrays.asList(picture.getPath())));
        // Delivers the album result against the request the activity started, so the activity
        // matches it to that request.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, result);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("成功上传", TestSupport.waitForToast());
        // Once the form is sent, the screen closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFormOrNoPictureIsNotSent() throws Exception {
        TestSupport.loggedIn();
        UpgradeActivity activity = Robolectric.setupActivity(UpgradeActivity.class);
        activity.findViewById(R.id.tv_submit).performClick();
        // The toast is read at once, so the refusal is expected to be shown during the click
        // itself.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // Resets the toasts so that the second assertion sees a new toast rather than the first
        // one.
        ShadowToast.reset();
        fill(activity, "字节跳动", "A123456");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // Filled text without a picture is still refused, and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    private static void fill(UpgradeActivity activity, String company, String number) {
        ((TextInputLayout) activity.findViewById(R.id.til_companyName)).getEditText().setText(company);
        ((TextInputLayout) activity.findViewById(R.id.til_certificateNumber)).getEditText().setText(number);
    }
}
