/*
 * Tests the talent list of ThoroughbredActivity, its school and major filters, the talent detail
 * screen and the company tag adapter. Talents are created with ExploreSupport.talent and found by
 * uid with indexOf in the DataManager lists, since their positions depend on what the backend
 * returns; list rows sit one below those indexes because row 0 is the header. getThoroughbreds
 * holds the full list and getChoiceThoroughbreds the filtered one. DataManager is shared across
 * tests, so a test that empties the province list restores its copy.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.activity.main_view.inherit.InheritActivity;
import com.alronia.bsmart.adapter.RLVTextAdapter;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.DataManager;
import com.alronia.bsmart.domain.enity.Thoroughbred;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.alronia.bsmart.activity.main_view.explore.ExploreSupport.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThoroughbredTest {

    /**
     * Linear search by uid; -1 when the uid is absent, which the waits and assertions use to test
     * presence and absence.
     */
    private static int indexOf(List<Thoroughbred> list, long uid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() == uid) return i;
        }
        return -1;
    }

    /** D4: the talents from the stand-in, the school and major filters, and opening one as HORSE. */
    @Test
    public void talentListFiltersBySchoolAndOpensTheTalent() throws Exception {
        TestSupport.backend();
        long fudan = ExploreSupport.talent("复旦大学"); // listed before sysu, so their indexes differ once filtered
        long sysu = ExploreSupport.talent("中山大学");
        TestSupport.loggedIn();
        ThoroughbredActivity activity = Robolectric.setupActivity(ThoroughbredActivity.class);
        ListView list = activity.findViewById(R.id.lv_horse);
        // all is read once, so waiting on it relies on the data manager filling that same list in
        // place.
        List<Thoroughbred> all = new BSmartContext().getDataManager().getThoroughbreds();
        TestSupport.waitUntil(() -> indexOf(all, fudan) >= 0);
        // One is added to skip the header row.
        assertEquals("复旦大学", cell(list, indexOf(all, fudan) + 1, R.id.tv_school));

        activity.findViewById(R.id.tv_filter).performClick();
        ExploreSupport.popupView(R.id.ll_school).performClick();
        ExploreSupport.pickFirst(activity, () -> new BSmartContext().getDataManager().getSchools(38) != null); // 广东, 中山大学
        List<Thoroughbred> found = new BSmartContext().getDataManager().getChoiceThoroughbreds();
        TestSupport.waitUntil(() -> indexOf(found, sysu) >= 0);
        // The 复旦大学 talent must be filtered out, and the adapter's position rows must match the
        // filtered list exactly.
        assertEquals(-1, indexOf(found, fudan));
        assertEquals(found.size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The snackbar names the school that was picked.
        assertEquals("中山大学", TestSupport.text(activity.findViewById(android.support.design.R.id.snackbar_text)));
        int filtered = indexOf(found, sysu) + 1;
        // Tapping the filtered row must open the 中山大学 talent, whose education list then shows that
        // school.
        list.performItemClick(list.getChildAt(filtered), filtered, filtered);
        InheritActivity page = Robolectric.buildActivity(InheritActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView schools = page.findViewById(R.id.lv_education);
        TestSupport.waitUntil(() -> schools.getAdapter() != null && schools.getAdapter().getCount() > 0);
        assertEquals("中山大学", cell(schools, 0, R.id.tv_school));

        activity.findViewById(R.id.tv_filter).performClick();
        ExploreSupport.popupView(R.id.ll_major).performClick();
        ExploreSupport.pickFirst(activity, () -> new BSmartContext().getDataManager().getMajors(1) != null); // 计算机科学与技术
        // Both talents were given the same major by talent, so the major filter must keep both.
        TestSupport.waitUntil(() -> indexOf(found, fudan) >= 0 && indexOf(found, sysu) >= 0);

        activity.onRefresh(); // back to every talent
        TestSupport.waitUntil(() -> cell(list, indexOf(all, fudan) + 1, R.id.tv_school).equals("复旦大学"));
        // After the refresh, rows follow the full list again.
        int row = indexOf(all, sysu) + 1;
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InheritActivity.class.getName(), intent.getComponent().getClassName());
        // The INDEX extra is the position in the full list, one below the row, and TYPE marks the
        // screen as HORSE.
        assertEquals(row - 1, intent.getIntExtra(InheritActivity.INDEX, -1));
        assertEquals(InheritActivity.HORSE, intent.getIntExtra(InheritActivity.TYPE, -1));
    }

    /** The major and school wheels tell when a list fails to load. */
    @Test
    public void filterWheelsTellWhenTheirListsFailToLoad() throws Exception {
        TestSupport.loggedIn();
        ThoroughbredActivity activity = Robolectric.setupActivity(ThoroughbredActivity.class);
        DataManager data = new BSmartContext().getDataManager();
        activity.findViewById(R.id.tv_filter).performClick();
        ExploreSupport.popupView(R.id.ll_major).performClick();
        // Waits for at least three major classes and the majors of class 1, so the wheel has other
        // classes to move to.
        TestSupport.waitUntil(() -> data.getMajorclassified().size() > 2 && data.getMajors(1) != null);
        TestSupport.offline();
        // Clears the majors of every class from 2 to size inclusive, leaving class 1 loaded, so
        // moving the first wheel must fetch while offline and fail.
        for (int i = 2; i <= data.getMajorclassified().size(); i++) data.setMajors(i, null);
        ShadowToast.reset();
        TestSupport.dragFirstWheel(activity);
        assertEquals("加载失败", TestSupport.waitForToast());

        // Dismisses the major wheel before opening the school filter.
        activity.findViewById(R.id.tv_leftText).performClick();
        // The province list is copied before clearing because DataManager keeps it for later
        // tests; the school wheel needs provinces, so opening it offline must fail.
        List<String> provinces = new ArrayList<>(data.getProvinces());
        data.getProvinces().clear();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_filter).performClick();
        ExploreSupport.popupView(R.id.ll_school).performClick();
        assertEquals("加载失败", TestSupport.waitForToast());
        data.setProvinces(provinces); // as loaded, for the tests after this one
    }

    /** D5, and the mends: the talent's data loads, message opens that chat, pay opens the talent's own service, share shares. */
    @Test
    public void talentDetailShowsTagsAndPopupActions() throws Exception {
        TestSupport.backend();
        long uid = ExploreSupport.talent("中山大学");
        TestSupport.loggedIn();
        BSmartContext context = new BSmartContext();
        final int[] got = {-100};
        // Clearing first and fetching afresh makes index match a freshly loaded list.
        context.getDataManager().getThoroughbreds().clear();
        new com.alronia.bsmart.domain.context.InfoProvider().getThoroughbreds((s, d) -> got[0] = s);
        TestSupport.waitUntil(() -> got[0] == 0);
        int index = indexOf(context.getDataManager().getThoroughbreds(), uid);
        HorseItemActivity activity = Robolectric.buildActivity(HorseItemActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        RecyclerView interviews = activity.findViewById(R.id.rlv_interview);
        // talent added one interview company, so exactly one tag row is awaited.
        TestSupport.waitUntil(() -> interviews.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.tv_expend).performClick();
        ExploreSupport.popupView(R.id.ll_message).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The message action opens the chat with this talent's uid and a non-empty account.
        assertEquals(uid, chat.getLongExtra(ChatActivity.USERID, -1));
        assertTrue(chat.getStringExtra(ChatActivity.ACCOUNT).length() > 0);

        final int[] listed = {-100};
        // The inherit users are loaded before pay is tapped, because the pay intent carries an
        // index into that list and the assertion resolves it there.
        new com.alronia.bsmart.domain.context.InfoProvider().getInheritUsers((s, d) -> listed[0] = s, 0, "");
        TestSupport.waitUntil(() -> listed[0] == 0);
        ExploreSupport.popupView(R.id.ll_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(uid, context.getDataManager().getInheritUsers().get(pay.getIntExtra("index", -1)).getUid());
        // The popup is opened again for the share action, after which it must be closed.
        activity.findViewById(R.id.tv_expend).performClick();
        ExploreSupport.popupView(R.id.ll_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The talent's company tags: only the first is blue, also after scrolling reuses its row for another. */
    @Test
    public void onlyTheFirstCompanyTagIsBlue() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> tags = new ArrayList<>();
        // Forty tags in a 300-pixel-high list leave only a few rows on screen, so scrolling
        // recycles row views.
        for (int i = 0; i < 40; i++) tags.add("公司" + i);
        RecyclerView rlv = new RecyclerView(activity);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(new RLVTextAdapter(activity, tags));
        activity.setContentView(rlv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        for (int i = 0; i < 20; i++) {
            // Idling the main looper between scrolls lets pending layout run, so 20 scrolls of 100
            // pixels move about 2000 pixels and the first tag is off screen.
            shadowOf(getMainLooper()).idle();
            rlv.scrollBy(0, 100);
        }
        for (int i = 0; i < rlv.getChildCount(); i++) {
            // No visible row may be blue, including rows recycled from the first tag's view.
            assertNotEquals(activity.getResources().getColor(R.color.blue), ((TextView) rlv.getChildAt(i)).getCurrentTextColor());
        }
    }
}
