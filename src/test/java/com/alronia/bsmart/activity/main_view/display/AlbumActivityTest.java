/*
 * Puts three pictures on the device through Posts.devicePicture, then opens AlbumActivity with one
 * of them already chosen in the dataList extra. The test checks that the grid lists all three and
 * that the chosen one is checked. Tapping a second picture and confirming ends the screen with
 * RESULT_OK and a dataList holding the preselected path first, followed by the new one.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void picksDevicePicturesAndReturnsThem() throws Exception {
        String a = Posts.devicePicture("a.png"), b = Posts.devicePicture("b.png"), c = Posts.devicePicture("c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putStringArrayListExtra("dataList", new ArrayList<>(Arrays.asList(a)));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gv_album);
        ListAdapter adapter = grid.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        // Compared as sets, because the test does not fix the order in which the grid lists the
        // pictures.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(shown));
        assertTrue(((CheckBox) adapter.getView(shown.indexOf(a), null, grid).findViewById(R.id.cb)).isChecked());
        // The position is looked up by path for the same reason, so the tap lands on c wherever it
        // sits.
        grid.performItemClick(null, shown.indexOf(c), 0);
        album.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(a, c), shadowOf(album).getResultIntent().getExtras().getSerializable("dataList"));
    }
}
