/*
 * Runs the wheel pickers and TextInputDialog inside a plain Robolectric activity and checks what
 * they report. The test class is itself the double picker's IPicker: onFirstSelected writes the
 * field first and onSelected writes selected. The single-wheel test reuses first through its own
 * listener, so each test reads only the values its own picker wrote.
 */
package com.alronia.bsmart.ui.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelDoublePickerViewTest implements WheelDoublePickerView.IPicker {
    /**
     * The first wheel's item, last written by onFirstSelected or by the single wheel's onSelected.
     */
    private String first;
    /**
     * Both items that "done" reported, in wheel order.
     */
    private String[] selected;

    /** Dragging the first wheel up one row selects the next item; "done" reports both wheels and closes. */
    @Test
    public void dragSelectsNextItemAndDoneReportsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WheelDoublePickerView picker = new WheelDoublePickerView(activity, WheelDoublePickerView.TYPE_DOUBLE_FULL);
        picker.setConnected(true);
        picker.setIPicker(this);
        activity.addContentView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        picker.setPickersData(Arrays.asList("北京", "上海", "广东"), Arrays.asList("北京大学"));
        // Running the posted main-looper work lets the first wheel report its starting item, the
        // first in the list.
        shadowOf(getMainLooper()).idle();
        assertEquals("北京", first);

        View wheel = picker.findViewById(R.id.picker1);
        long t = SystemClock.uptimeMillis();
        // An upward drag of 60 pixels in two 30-pixel moves. The two-second idle lets the wheel
        // settle, which should land it one row down, on the second item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 170, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, 140, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 140, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("上海", first);

        picker.findViewById(R.id.tv_rightText).performClick();
        assertEquals(Arrays.asList("上海", "北京大学"), Arrays.asList(selected));
        // "done" also takes the picker off the screen, so it no longer has a parent.
        assertNull(picker.getParent());
    }

    /** The single wheel reports the item it shows, not one of a list it showed before. */
    @Test
    public void singleWheelReportsTheItemShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WheelPickerView picker = new WheelPickerView(activity);
        picker.setIPicker(new WheelPickerView.IPicker() {
            public void onSelected(String data) { first = data; }
            public void onCancel() { }
        });
        activity.addContentView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        picker.setPickerData(Arrays.asList("男", "女"));
        picker.findViewById(R.id.tv_rightText).performClick();
        assertEquals("男", first);
        // Adding the picker again only works because "done" removed it; Android refuses to add a
        // view that already has a parent.
        activity.addContentView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        picker.setPickerData(new ArrayList<String>()); // nothing to pick
        shadowOf(getMainLooper()).idle();
        picker.findViewById(R.id.tv_rightText).performClick();
        // With an empty list, "done" must report null rather than "男", the item it showed before.
        assertNull(first);
    }

    /** The builder's search dialog: one search layout, its title, texts and listeners, built twice. */
    @Test
    public void textInputDialogShowsTheBuilderSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] clicked = {0};
        TextInputDialog.Builder builder = new TextInputDialog.Builder(activity).setTitle("找人")
                .setPositiveButtonText("查找").setPositiveListener((d, which) -> clicked[0] = which)
                .setNegativeListener((d, which) -> d.dismiss());
        // The first create is thrown away. Calling it twice checks that building again doesn't
        // stack a second search layout in the content view, as the count of 1 shows.
        builder.create();
        TextInputDialog dialog = builder.create();
        dialog.show();
        assertEquals(1, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildCount());
        assertEquals("找人", shadowOf(dialog).getTitle());
        assertEquals("查找", dialog.tv_search.getText().toString());
        dialog.tv_search.performClick();
        // The positive listener gets the button id BUTTON_POSITIVE as which.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        dialog.tv_cancel.performClick();
        // The negative listener set above dismisses the dialog, so cancel closes it.
        assertFalse(dialog.isShowing());
    }

    @Override
    public void onSelected(String data1, String data2) {
        selected = new String[]{data1, data2};
    }

    @Override
    public void onFirstSelected(String data1, int position) {
        first = data1;
    }

    @Override
    public void onCancel() {
    }
}
