/*
 * Tests the startup-label screen: two popups that set the stage and money-unit buttons, the live
 * counter for the one-line intro, the save dialog, the toast for an over-long intro, and the
 * result returned on back. choose opens a popup and checks that the window dims while the popup
 * shows and is restored once an item is tapped and the popup closes.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alronia.bsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupLabelActivityTest {

    /**
     * Each choice follows the same sequence: open, check dimming to 0.4, tap the item, then check
     * that the popup is closed and alpha is back at 1. The 0.01 delta absorbs float rounding.
     */
    private static void choose(StartupLabelActivity label, int opener, int item) {
        label.findViewById(opener).performClick();
        // The popup is read from the application shadow right after the opener's click, so it is
        // the one that click showed.
        PopupWindow popup = shadowOf(label.getApplication()).getLatestPopupWindow();
        assertEquals(0.4f, label.getWindow().getAttributes().alpha, 0.01);
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, label.getWindow().getAttributes().alpha, 0.01);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stageUnitIntroCountAndSaveDialog() {
        StartupLabelActivity label = Robolectric.setupActivity(StartupLabelActivity.class);
        choose(label, R.id.bt_choose, R.id.bt_develop);
        assertEquals("产品开发中", text(label, R.id.bt_choose));
        choose(label, R.id.bt_moneyunit, R.id.bt_wang);
        assertEquals("万元", text(label, R.id.bt_moneyunit));
        ((EditText) label.findViewById(R.id.et_intro)).setText("共享单车");
        // The counter shows 100 minus the text length, so the four-character intro leaves 96.
        assertEquals("一句话简介(剩余96字)", text(label, R.id.tv_count));
        label.findViewById(R.id.bt_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void introOverHundredCharactersToasts() {
        StartupLabelActivity label = Robolectric.setupActivity(StartupLabelActivity.class);
        EditText intro = label.findViewById(R.id.et_intro);
        // new char[101] holds 101 NUL characters; replacing them gives 101 copies of one
        // character, already over the limit. The append then makes 102.
        intro.setText(new String(new char[101]).replace('\0', '字'));
        intro.append("!");
        assertEquals("您输入的内容已经超过100个字", ShadowToast.getTextOfLatestToast());
        // 100 - 102 gives -2, so the counter is not clamped at zero.
        assertEquals("一句话简介(剩余-2字)", text(label, R.id.tv_count));
    }

    @Test
    public void backReturnsTheDirections() {
        StartupLabelActivity label = Robolectric.setupActivity(StartupLabelActivity.class);
        label.findViewById(R.id.bt_back).performClick();
        assertTrue(label.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(label).getResultCode());
        // Nothing was entered, so the direction extra comes back as an empty string, not null.
        assertEquals("", shadowOf(label).getResultIntent().getStringExtra("projectDir_1"));
    }
}
