/*
 * Robolectric tests that drive the purchase screens up to ConfirmOrderActivity and check how
 * confirming an order behaves with StandInPayService.paid off and on. next asserts and consumes
 * the next started intent, then builds the screen it names, so each step continues from the screen
 * the previous step opened. Every test that sets paid resets it in finally, because the flag is
 * static and would leak into later tests. Stored orders are counted through
 * InfoProvider.getServiceRecord and through the count RecordActivity shows.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.pay.StandInPayService;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.personal.RecordActivity;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Inherit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Clicks the first view in the window whose text matches; with no match views.get(0) throws.
     */
    private static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the intent started
     * after the one before.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int orders(InfoProvider info) throws Exception {
        // Stays null until the callback delivers the record list, which is what the wait polls
        // for.
        final Object[] records = {null};
        info.getServiceRecord((s, d) -> records[0] = d);
        TestSupport.waitUntil(() -> records[0] != null);
        return ((List<?>) records[0]).size();
    }

    /** D8 through the agreement to the chosen product's confirmation and paying it; a missing index names no order. */
    @Test
    public void buyLeadsThroughAgreementToTheProductsConfirmation() throws Exception {
        TestSupport.loggedIn();
        BuyActivity buy = Robolectric.setupActivity(BuyActivity.class);
        buy.findViewById(R.id.rl_500).performClick();
        // The 500 screen is checked and its intent consumed, so the next call sees the express
        // screen's intent.
        next(buy, FiveHundredActivity.class);
        buy.findViewById(R.id.rl_express).performClick();
        ExpressActivity express = next(buy, ExpressActivity.class);
        tap(express, "立即购买");
        AgreementActivity agreement = next(express, AgreementActivity.class);
        assertEquals("轻松求职直通车 服务协议", TestSupport.text(agreement.findViewById(R.id.tv_agreementTitle)));
        tap(agreement, "同意并继续");
        ConfirmOrderActivity confirm = next(agreement, ConfirmOrderActivity.class);
        // The service details load asynchronously, so the name is awaited before the provider and
        // price are read; the price shows as a double, 299.0.
        TestSupport.waitUntil(() -> TestSupport.text(confirm.findViewById(R.id.tv_serviceName)).equals("轻松求职直通车"));
        assertEquals("职达咨询", TestSupport.text(confirm.findViewById(R.id.tv_provider)));
        assertEquals("299.0", TestSupport.text(confirm.findViewById(R.id.tv_price)));
        StandInPayService.paid = true;
        try {
            // With paid set, confirming must show the success toast and close the screen.
            confirm.findViewById(R.id.tv_confirm).performClick();
            assertEquals("订单确认成功", TestSupport.waitForToast());
            assertTrue(confirm.isFinishing());
        } finally {
            StandInPayService.paid = false;
        }

        // An inherit order with no INDEX extra names no service, so the screen must finish at
        // once.
        ConfirmOrderActivity noIndex = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra(ConfirmOrderActivity.TYPE, ConfirmOrderActivity.INHERIT)).setup().get();
        assertTrue(noIndex.isFinishing());
    }

    /** Opens RecordActivity and waits until it shows the expected count; it shows 0 while it fetches. */
    private static void assertBought(String expected) throws Exception {
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        TestSupport.waitUntil(() -> TestSupport.text(records.findViewById(R.id.tv_buy)).equals(expected));
    }

    /** D8 paying: the stand-in answers unpaid, then (set by the test) paid; a new order shows in the records at once. */
    @Test
    public void unpaidOrderFailsAndPaidOrderIsStored() throws Exception {
        TestSupport.backend();
        long provider = ExploreSupport.talent("中山大学");
        TestSupport.loggedIn();
        InfoProvider info = new InfoProvider();
        final int[] got = {-100};
        List<Inherit> providers = info.getInheritUsers((s, d) -> got[0] = s, 0, "");
        TestSupport.waitUntil(() -> got[0] == 0);
        int index = 0;
        while (providers.get(index).getUid() != provider) index++;
        Intent order = new Intent().putExtra(ConfirmOrderActivity.TYPE, ConfirmOrderActivity.INHERIT)
                .putExtra(ConfirmOrderActivity.INDEX, index);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        // The price comes from the 99 that talent stored with the service, shown as 99.0.
        TestSupport.waitUntil(() -> TestSupport.text(activity.findViewById(R.id.tv_price)).equals("99.0"));
        assertEquals("简历修改", TestSupport.text(activity.findViewById(R.id.tv_serviceName)));
        activity.findViewById(R.id.rb5).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        // paid is still false here, so the order fails, the screen stays open and no record is
        // stored.
        assertEquals("订单确认失败", TestSupport.waitForToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, orders(info));

        StandInPayService.paid = true;
        try {
            // Resetting the toasts keeps waitForToast from returning the failure toast again.
            ShadowToast.reset();
            activity.findViewById(R.id.tv_confirm).performClick();
            assertEquals("订单确认成功", TestSupport.waitForToast());
            assertTrue(activity.isFinishing());
            assertEquals(1, orders(info));
            assertBought("购买服务：1 条");
            // A second screen built from the same intent stores a second order, raising the count
            // to 2.
            ConfirmOrderActivity again = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
            ShadowToast.reset();
            again.findViewById(R.id.tv_confirm).performClick();
            assertEquals("订单确认成功", TestSupport.waitForToast());
            assertBought("购买服务：2 条");
        } finally {
            StandInPayService.paid = false;
        }
    }
}
