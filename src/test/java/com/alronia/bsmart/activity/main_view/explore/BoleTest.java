/*
 * Robolectric tests of the Bole job board: positions are published through PrecommendController
 * and read back from BoleFragment, BoleActivity or, via listsAndOpens, another screen. Rows are
 * read with cell, row 0 being the header, and a tapped row is followed by building
 * BoleItemActivity from the intent the screen started. Each position name carries a fresh
 * TestSupport.newPhone suffix so rows left by other tests do not match. DataManager lists are
 * shared across tests, so a test that empties the province list restores it before it ends.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.PrecommendController;
import com.alronia.bsmart.domain.enity.Address;
import com.alronia.bsmart.domain.enity.DataManager;
import com.alronia.bsmart.domain.enity.Precommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.alronia.bsmart.activity.main_view.explore.ExploreSupport.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoleTest {

    /**
     * Publishes a position at the province and city with salary 5000 and end date 2016-12-31,
     * naming the company after the position, and blocks until the callback reports status 0.
     */
    static void publish(String pname, String province, String city) throws Exception {
        Precommend p = new Precommend();
        p.setPname(pname);
        p.setComname("公司" + pname);
        p.setWaddr(new Address("中国", province, city, ""));
        p.setSalary("5000");
        p.setEnddate("2016-12-31");
        // A one-element array lets the lambda store the status; starting at -100 rather than 0
        // keeps the wait from passing before the callback runs.
        final int[] state = {-100};
        new PrecommendController().releasePrecomment(p, (s, d) -> state[0] = s);
        TestSupport.waitUntil(() -> state[0] == 0);
    }

    /** D2, and the mends: after a filter the tapped row's own detail opens; a refresh reloads. */
    @Test
    public void boleTabListsFiltersByAddressAndOpensTheTappedPosition() throws Exception {
        TestSupport.loggedIn();
        String tag = TestSupport.newPhone();
        publish("广州岗" + tag, "广东", "广州");
        publish("北京岗" + tag, "北京", "北京");
        FragmentActivity activity = ExploreSupport.host(new BoleFragment());
        ListView list = activity.findViewById(R.id.lv_bole);
        // The Beijing post was published last and is expected directly under the header at row 1.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2 && cell(list, 1, R.id.tv_pname).equals("北京岗" + tag));
        assertEquals("公司北京岗" + tag, cell(list, 1, R.id.tv_comname));
        assertEquals("北京", cell(list, 1, R.id.tv_addr));
        // The salary shows behind a label, so 5000 appears as 薪资:5000.
        assertEquals("薪资:5000", cell(list, 1, R.id.tv_salary));

        // Opens the filter menu, taps its item with id 0 (the region filter), and accepts the
        // wheel's first entry, which is 广东 广州 as the form test's address assertion shows.
        activity.findViewById(R.id.tv_filter).performClick();
        ExploreSupport.popupView(0).performClick();
        ExploreSupport.pickFirst(activity);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2 && cell(list, 1, R.id.tv_pname).equals("广州岗" + tag));
        // Skips the header at 0 and stops before the footers, so every remaining position must be
        // in Guangzhou.
        for (int i = 1; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            assertEquals("广州", cell(list, i, R.id.tv_addr));
        }
        // Row 1 is now the Guangzhou post where it was the Beijing one before filtering, so the
        // detail screen shows which list the tapped index was resolved against.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BoleItemActivity item = Robolectric.buildActivity(BoleItemActivity.class, intent).setup().get();
        assertEquals("广州岗" + tag, TestSupport.text(item.findViewById(R.id.tv_pname)));
        assertEquals("2016-12-31", TestSupport.text(item.findViewById(R.id.tv_enddate)));

        publish("新岗" + tag, "上海", "上海"); // published meanwhile: pulling the header down shows it
        // A synthetic drag from y 10 to y 600 at 0, 10 and 20 ms pulls the header down and
        // releases it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        TestSupport.waitUntil(() -> cell(list, 1, R.id.tv_pname).equals("新岗" + tag));

        activity.findViewById(R.id.tv_provide_position).performClick();
        assertEquals(ProviderPositionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** D3: every field filled through its picker, released, then first in the Bole list. */
    @Test
    public void providedPositionIsPublishedIntoTheList() throws Exception {
        TestSupport.loggedIn();
        ExploreSupport.host(new BoleFragment()); // the Bole tab loads the salary, field and function lists
        String pname = "岗位" + TestSupport.newPhone();
        ProviderPositionActivity activity = Robolectric.setupActivity(ProviderPositionActivity.class);
        ((EditText) activity.findViewById(R.id.et_pname)).setText(pname);
        ((EditText) activity.findViewById(R.id.et_comname)).setText("某公司");
        ((EditText) activity.findViewById(R.id.et_pdescribe)).setText("写代码");
        ((EditText) activity.findViewById(R.id.et_comdescribe)).setText("做软件");
        // Each picker opens a wheel and pickFirst accepts its first entry once the province and
        // city lists are in.
        int[] pickers = {R.id.tv_address, R.id.tv_function, R.id.tv_field, R.id.tv_salary};
        for (int id : pickers) {
            activity.findViewById(id).performClick();
            ExploreSupport.pickFirst(activity);
        }
        assertEquals("广东 广州", TestSupport.text(activity.findViewById(R.id.tv_address)));
        assertEquals(BoleFragment.functionList.get(0), TestSupport.text(activity.findViewById(R.id.tv_function)));
        activity.findViewById(R.id.tv_endDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December and the field must read 2016-12-31.
        dialog.updateDate(2016, 11, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> TestSupport.text(activity.findViewById(R.id.tv_endDate)).equals("2016-12-31"));
        // With all fields filled, release must toast success and close the form.
        activity.findViewById(R.id.tv_release).performClick();
        assertEquals("成功添加", TestSupport.waitForToast());
        assertTrue(activity.isFinishing());

        // A newly hosted fragment loads the list again; the new position is expected at row 1 with
        // the first salary entry.
        FragmentActivity bole = ExploreSupport.host(new BoleFragment());
        ListView list = bole.findViewById(R.id.lv_bole);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2 && cell(list, 1, R.id.tv_pname).equals(pname));
        assertEquals("广州", cell(list, 1, R.id.tv_addr));
        assertEquals("薪资:" + BoleFragment.salaryList.get(0), cell(list, 1, R.id.tv_salary));
        list.performItemClick(list.getChildAt(1), 1, 1);
        BoleItemActivity item = Robolectric.buildActivity(BoleItemActivity.class,
                shadowOf(bole).getNextStartedActivity()).setup().get();
        assertEquals("2016-12-31", TestSupport.text(item.findViewById(R.id.tv_enddate)));
        // The picked field shows as the industry on the detail screen.
        assertEquals(BoleFragment.fieldList.get(0), TestSupport.text(item.findViewById(R.id.tv_industry)));
    }

    /** D3: release asks for the address until one is picked; the address wheel tells when the provinces fail to load. */
    @Test
    public void positionFormAsksForAddressAndTellsWhenProvincesFailToLoad() throws Exception {
        TestSupport.loggedIn();
        ProviderPositionActivity activity = Robolectric.setupActivity(ProviderPositionActivity.class);
        // Nothing has been picked yet, so release must prompt for the province and city and keep
        // the form open.
        activity.findViewById(R.id.tv_release).performClick();
        assertEquals("请选择省市", TestSupport.waitForToast());
        assertFalse(activity.isFinishing());
        TestSupport.offline();
        DataManager data = new BSmartContext().getDataManager();
        // The province list is copied before clearing because the same list stays in DataManager
        // for later tests.
        List<String> provinces = new ArrayList<>(data.getProvinces());
        // With the list empty and the network off, the address wheel has to load provinces and
        // fail.
        data.getProvinces().clear();
        // Resetting toasts keeps waitForToast from returning the earlier prompt.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_address).performClick();
        assertEquals("加载失败", TestSupport.waitForToast());
        data.setProvinces(provinces); // as loaded, for the tests after this one
    }

    /** A position published, then listed by the screen at this row and opened from it; returns the screen. */
    static Activity listsAndOpens(Class<? extends Activity> screen, int row) throws Exception {
        TestSupport.loggedIn();
        String pname = "岗位" + TestSupport.newPhone();
        publish(pname, "广东", "广州");
        Activity activity = Robolectric.setupActivity(screen);
        ListView list = activity.findViewById(R.id.lv_bole);
        // Waits until the rows before the footer reach past the requested row and that row shows
        // the new position.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > row
                && cell(list, row, R.id.tv_pname).equals(pname));
        // The view argument is null, so the screen's click handler has to work from the position
        // alone.
        list.performItemClick(null, row, row);
        BoleItemActivity item = Robolectric.buildActivity(BoleItemActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(pname, TestSupport.text(item.findViewById(R.id.tv_pname)));
        return activity;
    }

    /** D6: the activity form of the Bole screen. */
    @Test
    public void boleActivityListsPositionsAndOpensPositionFormAndFilterMenu() throws Exception {
        // Row 1 sits below the header, as in the fragment.
        Activity activity = listsAndOpens(BoleActivity.class, 1);
        activity.findViewById(R.id.tv_provide_position).performClick();
        assertEquals(ProviderPositionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_filter).performClick();
        assertEquals("按地区筛选", ((TextView) ExploreSupport.popupView(0)).getText().toString());
    }
}
