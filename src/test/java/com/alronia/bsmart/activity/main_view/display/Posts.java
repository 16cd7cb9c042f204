/*
 * Builds feed data through the app's own RemoteApi and reads it back from list views. poster logs
 * an account in, sends three requests (base info, an education record and a head picture) and
 * blocks until all three have succeeded. post adds one post and blocks until its upload succeeds.
 * Both methods count successes in a one-element int array shared with the listeners; a failure
 * leaves the count short, so the wait does not end on a failure. The reading helpers go through
 * the adapter that XListView wraps with its header and footer, and build row views on demand.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpFileListener;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.DynamicInfo;
import com.alronia.bsmart.domain.enity.Education;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.ui.XListView;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Feed test setup through the app's RemoteApi (posters with a name and a head picture, their posts), and reading
 * the rows of a feed list as they show.
 */
class Posts {

    /** A new account, logged in, with this name, a square head picture of this size and a school. */
    static User poster(String name, int headSize) throws Exception {
        TestSupport.loggedIn();
        User user = BSmartContext.getBaseContext().getDataManager().getMasterUser();
        user.setName(name);
        // A one-element array, so the anonymous listeners can change the count that the wait
        // reads.
        final int[] done = {0};
        HttpListener listener = new HttpListener() {
            public void succToRequire(String msg, String data) { done[0]++; }
            public void failToRequire(String msg, String data) { }
            public void netWorkError(String msg, String data) { }
        };
        // Sends the name that was set just above.
        RemoteApi.add_BaseInfo(user, listener);
        Education education = new Education();
        education.setUid(user.getUid());
        education.setDegree("本科生");
        education.setSchool("清华大学");
        RemoteApi.add_Graduate(education, listener);
        // The head is a headSize-square PNG, which the tests later identify by its bitmap width.
        RemoteApi.uploadImg(user.getUid(), picture(headSize), uploaded(done));
        TestSupport.waitUntil(() -> done[0] == 3);
        return user;
    }

    static void post(User user, String content, String... pictures) throws Exception {
        DynamicInfo post = new DynamicInfo(user);
        post.setContent(content);
        // Pictures are file paths such as those made by picture; passing none gives an empty list.
        post.setImgfiles(Arrays.asList(pictures));
        int[] done = {0};
        RemoteApi.add_Dynamic(post, uploaded(done));
        TestSupport.waitUntil(() -> done[0] == 1);
    }

    /**
     * Shared by poster and post: each successful upload adds one to done[0], and a failure leaves
     * it unchanged.
     */
    private static HttpFileListener uploaded(final int[] done) {
        return new HttpFileListener() {
            public void succToFile() { done[0]++; }
            public void failToFile() { }
        };
    }

    /** A PNG file of size x size pixels. */
    static String picture(int size) throws Exception {
        File file = File.createTempFile("picture", ".png");
        // The pixels are never set, so the image is all black; only its size matters to the tests.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** A picture put on the device through MediaStore; returns its path. */
    static String devicePicture(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts the MediaStore record, then queries it back for its DATA column, which holds the
        // file path assigned to it.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // At first the path exists only as a record, so the parent directories are made and a
        // 16-pixel PNG is written there to give it a real file.
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(path));
        return path;
    }

    /** The posts of a feed list, without its refresh header and load-more footer. */
    static ListAdapter rows(XListView list) {
        // The cast works because XListView's adapter comes wrapped in a HeaderViewListAdapter for
        // its header and footer; the wrapped adapter holds only the posts.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static View row(XListView list, int i) {
        // Builds a new view for position i with no recycled view, so the row does not need to be
        // on screen.
        return rows(list).getView(i, null, list);
    }

    static String content(XListView list, int i) {
        // Returns null instead of failing when there are fewer than i + 1 rows, so waitUntil can
        // poll it before the data arrives.
        return rows(list).getCount() > i ? TestSupport.text((TextView) row(list, i).findViewById(R.id.tv_content)) : null;
    }

    static Bitmap head(View row) {
        // Reads the bitmap behind the head image; the tests poll it until a picture has been set.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.im_head)).getDrawable()).getBitmap();
    }

    /** A finger pulling the list down by dy pixels and letting go. */
    static void pull(View list, int dy) {
        // Down at y=10, moves to 10+dy/2 and then 10+dy, and up at the end; with dy=400 that is
        // 10, 210, 410, 410, at times 0, 10, 20 and 30 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}
