/*
 * Tests the Inherit tab and the provider page in Robolectric, using data the helpers create first.
 * provider() logs in and saves a full profile through InfoProvider, with name, address, education,
 * job, interests, character, experience with companies and one priced service, and an avatar;
 * call() blocks each save until its callback reports status 0. The tab test filters, refreshes,
 * pages and filters the list by school. The page test opens InheritActivity as INHERIT, NORMAL and
 * HORSE and follows its message, pay and share actions. The last two tests cover failure toasts
 * when school data can't load and a page that closes for an unknown user.
 */
package com.alronia.bsmart.activity.main_view.inherit;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpFileListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.Service.pay.StandInPayService;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.letter.ChatActivity;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.main_view.explore.ConfirmOrderActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InheritTest {

    /**
     * Runs one asynchronous call and waits until its callback passes status 0. state starts at
     * -100 so that it never reads as done before the callback runs, and any nonzero status keeps
     * the wait going. The one-element array lets the lambda write the value.
     */
    static void call(Consumer<ContextCallback> action) throws Exception {
        final int[] state = {-100};
        action.accept((s, d) -> state[0] = s);
        waitUntil(() -> state[0] == 0);
    }

    /** A new user offering a service, saved as the profile screens and ExperienceActivity save it; returns its uid. */
    static long provider(String name, String company) throws Exception {
        // The uid belongs to the master user that loggedIn leaves in the DataManager.
        TestSupport.loggedIn();
        InfoProvider info = new InfoProvider();
        long uid = info.getDataManager().getMasterUser().getUid();
        info.changeName(name);
        info.changeIntroduction("我是" + name);
        info.changeAddress("广东", "深圳");
        call(info::saveInfo);
        // genEducation runs before addEdu, and genJobresume before addJorResume.
        info.genEducation();
        call(cb -> info.addEdu("中山大学", "计算机", "2010-9-1", "2014-7-1", "广东", "广州", "本科生", cb));
        info.genJobresume();
        call(cb -> info.addJorResume("腾讯", "工程师", "2014-7-1", "2016-7-1", "广东", "深圳", cb));
        call(cb -> info.setInterests("电影", "", "", "", "", cb));
        call(cb -> info.setPersonalChar("乐观", "", "", "", "", "", cb));
        // The experience is fetched first, so its interview and offer lists can be added to
        // locally. They are then sent by setExperience, which saves one service named 简历修改 at
        // price 100.
        call(info::getExperience);
        // The company name goes into these entries so that searches for "面试" + company or "录用" +
        // company find this provider.
        info.getExperience().getInterviewCom().add("面试" + company);
        info.getExperience().getOfferCom().add("录用" + company);
        call(cb -> info.setExperience("简历修改", "", "", 100, cb));
        boolean[] done = {false};
        // The avatar upload reports through HttpFileListener, not ContextCallback, so a flag is
        // polled instead. Only success sets it. The page test later waits for the image in
        // im_blur.
        RemoteApi.uploadImg(uid, "src/main/res/drawable/ic_launcher.png", new HttpFileListener() {
            public void succToFile() { done[0] = true; }
            public void failToFile() { }
        });
        waitUntil(() -> done[0]);
        return uid;
    }

    /**
     * Builds a fresh row view for the position and reads one TextView from it. Callers pass
     * adapter positions, which include the header at 0.
     */
    private static String rowText(ListView lv, int position, int id) {
        return text((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id));
    }

    /**
     * Clicks the anchor that opens a popup, then clicks one row in the newest PopupWindow, and
     * returns that popup's content view.
     */
    private static View popupRow(View anchor, int row) {
        anchor.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(row).performClick();
        return popup;
    }

    /**
     * Toasts are reset first, so waitForToast returns the toast this search causes. The popup row
     * opens a dialog whose et_search is filled and submitted.
     */
    private static void search(View fragment, int row, String word) throws Exception {
        ShadowToast.reset();
        popupRow(fragment.findViewById(R.id.tv_filter), row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText(word);
        dialog.findViewById(R.id.tv_search).performClick();
        TestSupport.waitForToast();
    }

    @Test
    public void inheritTabListsFiltersPagesAndOpensProviders() throws Exception {
        // A fresh phone number serves as a unique key, so names and companies from other tests
        // don't match the searches.
        String key = TestSupport.newPhone();
        // 老甲 gets the company 旧 + key, so the interview and offer searches for key match only 乙.
        // Created first, 老甲 is the older provider that the footer loads.
        provider("老甲" + key, "旧" + key);
        provider("乙" + key, key);
        TestSupport.loggedIn();
        MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
        activity.findViewById(R.id.tv_inherit).performClick();
        View fragment = null;
        // The tab's fragment is found by type among those the activity holds, to reach its view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InheritFragment) fragment = f.getView();
        }
        ListView lv = (ListView) fragment.findViewById(R.id.lv_inherit);
        // rows sit between header and footer; the first load adds to what the process already holds
        waitUntil(() -> {
            for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
                if (rowText(lv, i, R.id.tv_name).equals("乙" + key)) return true;
            }
            return false;
        });
        search(fragment, R.id.ll_interview, "面试" + key);
        // Three entries are the header, the single matching row for 乙 and the footer.
        assertEquals(3, lv.getAdapter().getCount());
        // pulling the header down reloads the whole list
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        // A count above 3 shows that the refresh dropped the filter.
        waitUntil(() -> lv.getAdapter().getCount() > 3);
        // This search again leaves the header, 乙 and the footer, so the footer is at position 2.
        search(fragment, R.id.ll_offer, "录用" + key);
        assertEquals(3, lv.getAdapter().getCount());
        // the footer adds the providers older than the last row
        ((ViewGroup) lv.getAdapter().getView(2, null, lv)).getChildAt(0).performClick();
        waitUntil(() -> lv.getAdapter().getCount() > 3);
        // Position 2 was the footer and is now the first row after 乙.
        assertEquals("老甲" + key, rowText(lv, 2, R.id.tv_name));

        // the school wheel opens on the first province and its first school
        popupRow(fragment.findViewById(R.id.tv_filter), R.id.ll_school);
        // The test waits until the DataManager holds a school list under key 38 before
        // tv_rightText confirms the wheel's choice.
        waitUntil(() -> new InfoProvider().getDataManager().getSchools(38) != null);
        activity.findViewById(R.id.tv_rightText).performClick();
        waitUntil(() -> lv.getAdapter().getCount() > 3 && rowText(lv, 1, R.id.tv_name).equals("乙" + key));
        // Every row between the header and the footer must show the school that provider() saved.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            assertEquals("中山大学", rowText(lv, i, R.id.tv_school));
        }
        // Clicking position 1 must start InheritActivity with INDEX 0 and TYPE INHERIT.
        lv.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InheritActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(InheritActivity.INDEX, -1));
        assertEquals(InheritActivity.INHERIT, intent.getIntExtra(InheritActivity.TYPE, -1));
    }

    /**
     * Builds InheritActivity with the TYPE, INDEX and ID extras. Callers pass -1 for whichever of
     * index or id they don't use.
     */
    private static InheritActivity page(int type, int index, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InheritActivity.class)
                .putExtra(InheritActivity.TYPE, type).putExtra(InheritActivity.INDEX, index).putExtra(InheritActivity.ID, id);
        return Robolectric.buildActivity(InheritActivity.class, intent).setup().get();
    }

    /**
     * Opens the tv_expend popup, clicks one row and returns the Intent that Robolectric recorded
     * next.
     */
    private static Intent action(InheritActivity activity, int row) {
        popupRow(activity.findViewById(R.id.tv_expend), row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void providerPageShowsProfileAndActions() throws Exception {
        String key = TestSupport.newPhone();
        long uid = provider("丙" + key, key);
        TestSupport.loggedIn();
        // the list as the Inherit tab leaves it after filtering by offer company
        call(cb -> new InfoProvider().updateInheritUsers(cb, 3, "录用" + key));
        // As INHERIT with index 0, the page shows the first user of the filtered list, which is 丙.
        InheritActivity activity = page(InheritActivity.INHERIT, 0, -1);
        assertEquals("丙" + key, text((TextView) activity.findViewById(R.id.tv_name)));
        ListView edu = (ListView) activity.findViewById(R.id.lv_education);
        ListView job = (ListView) activity.findViewById(R.id.lv_experience);
        RecyclerView interview = (RecyclerView) activity.findViewById(R.id.rlv_interview);
        // Each part loads asynchronously, so all are awaited together: both lists, the interest
        // and character texts, the interview list and the blurred avatar.
        waitUntil(() -> edu.getAdapter().getCount() == 1 && job.getAdapter().getCount() == 1
                && text((TextView) activity.findViewById(R.id.tv_interest)).contains("电影")
                && text((TextView) activity.findViewById(R.id.tv_special)).contains("乐观")
                && interview.getAdapter().getItemCount() == 1
                && ((ImageView) activity.findViewById(R.id.im_blur)).getDrawable() != null);
        assertEquals("中山大学", rowText(edu, 0, R.id.tv_school));
        assertEquals("腾讯", rowText(job, 0, R.id.tv_company));

        Intent chat = action(activity, R.id.ll_message);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The message row carries the provider's uid as USERID.
        assertEquals(uid, chat.getLongExtra(ChatActivity.USERID, -1));
        Intent pay = action(activity, R.id.ll_pay);
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Paying from the INHERIT page passes the list index, here 0.
        assertEquals(0, pay.getIntExtra(ConfirmOrderActivity.INDEX, -1));
        assertEquals(Intent.ACTION_CHOOSER, action(activity, R.id.ll_share).getAction());

        // the address (and a talent's introduction) comes from the base info; NORMAL pays the person's service
        waitUntil(() -> text((TextView) activity.findViewById(R.id.tv_address)).equals("广东 深圳"));
        // As NORMAL with the uid of a person on the loaded list, pay also resolves to index 0.
        assertEquals(0, action(page(InheritActivity.NORMAL, -1, uid), R.id.ll_pay).getIntExtra(ConfirmOrderActivity.INDEX, -1));
        // not on the loaded list, the person is paid by the service's own id; one without a service can't be paid
        call(cb -> new InfoProvider().updateInheritUsers(cb, 3, "录用无人" + key));
        InheritActivity unlisted = page(InheritActivity.NORMAL, -1, uid);
        // A nonzero experience id shows that the person's service has loaded; the pay Intent needs
        // it.
        waitUntil(() -> unlisted.experience.getId() != 0);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                action(unlisted, R.id.ll_pay)).setup().get();
        // The price saved as 100 shows as 100.0.
        waitUntil(() -> text((TextView) confirm.findViewById(R.id.tv_price)).equals("100.0"));
        assertEquals("简历修改", text((TextView) confirm.findViewById(R.id.tv_serviceName)));
        // The paid flag lets the confirm succeed, and finally clears it for the other tests.
        StandInPayService.paid = true;
        try {
            confirm.findViewById(R.id.tv_confirm).performClick();
            assertEquals("订单确认成功", TestSupport.waitForToast());
        } finally {
            StandInPayService.paid = false;
        }
        long me = new InfoProvider().getDataManager().getMasterUser().getUid();
        // The master user has no saved service, so the pay row starts nothing and shows a toast
        // instead.
        InheritActivity self = page(InheritActivity.NORMAL, -1, me);
        action(self, R.id.ll_pay);
        assertEquals("此用户没有可购买的服务", ShadowToast.getTextOfLatestToast());
        InfoProvider info = new InfoProvider();
        // The talent list is loaded so the provider's position in it can serve as the HORSE page's
        // index. The intro text comes from changeIntroduction in provider().
        call(info::getThoroughbreds);
        int talent = info.getDataManager().getThoroughbreds().indexOf(info.getUser(uid));
        TextView intro = (TextView) page(InheritActivity.HORSE, talent, -1).findViewById(R.id.tv_intro);
        waitUntil(() -> text(intro).equals("我是丙" + key));
    }

    /** The school wheel tells when the schools of a province or the provinces fail to load. */
    @Test
    public void schoolWheelTellsWhenItsListFailsToLoad() throws Exception {
        TestSupport.loggedIn();
        // A bare FragmentActivity hosts the fragment alone. commitNow attaches it at once, so
        // getView() is ready.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        InheritFragment fragment = new InheritFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DataManager data = new InfoProvider().getDataManager();
        popupRow(fragment.getView().findViewById(R.id.tv_filter), R.id.ll_school);
        // Provinces and the schools under key 38 must be loaded before the network goes away.
        waitUntil(() -> data.getProvinces().size() > 2 && data.getSchools(38) != null);
        TestSupport.offline();
        // Clears the cached school lists for keys 39 through 37 plus the province count, leaving
        // key 38, so moving the wheel must fetch schools while offline.
        for (int i = 39; i < 38 + data.getProvinces().size(); i++) data.setSchools(i, null);
        ShadowToast.reset();
        TestSupport.dragFirstWheel(activity);
        assertEquals("加载失败", TestSupport.waitForToast());

        // The wheel is closed before it is opened again with no provinces held.
        activity.findViewById(R.id.tv_leftText).performClick();
        // The provinces are copied before the cached list is emptied, so the last line can restore
        // them.
        List<String> provinces = new ArrayList<>(data.getProvinces());
        data.getProvinces().clear();
        ShadowToast.reset();
        popupRow(fragment.getView().findViewById(R.id.tv_filter), R.id.ll_school);
        assertEquals("加载失败", TestSupport.waitForToast());
        data.setProvinces(provinces); // as loaded, for the tests after this one
    }

    @Test
    public void unknownPersonClosesThePage() throws Exception {
        TestSupport.loggedIn();
        // -5 is an id with no user, so the page toasts and finishes during setup.
        InheritActivity activity = page(InheritActivity.NORMAL, -1, -5L);
        assertEquals("未存在此用户", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
