/*
 * Drives the company-service screens in Robolectric along the path a user takes: the service list
 * loads, a pull refreshes it, and a row opens the detail page. The detail page buys the service
 * through the order screen and then shares it. Each activity is built from the Intent the previous
 * one started, so the extras passed between screens are checked along the way. The static paid
 * flag on StandInPayService decides whether the order confirms. The test sets it only inside try
 * and clears it in finally, so later tests start with it false.
 */
package com.alronia.bsmart.activity.main_view.inherit;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.pay.StandInPayService;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.activity.main_view.explore.ConfirmOrderActivity;
import com.alronia.bsmart.activity.main_view.personal.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.alronia.bsmart.TestSupport.text;
import static com.alronia.bsmart.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComServicesTest {

    @Test
    public void serviceListOpensDetailAndOrder() throws Exception {
        TestSupport.loggedIn();
        ComServicesActivity list = Robolectric.setupActivity(ComServicesActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_com_service);
        // Loading is asynchronous, so the test polls. Position 0 holds the pull header, and more
        // than two entries means service rows have arrived.
        waitUntil(() -> lv.getAdapter().getCount() > 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("简历精修", text((TextView) row.findViewById(R.id.tv_name)));
        assertEquals("职达咨询", text((TextView) row.findViewById(R.id.tv_com)));
        // The item object at position 1 is kept so the wait after the pull can spot a reloaded
        // list by a new object there, not just by a nonzero count.
        Object first = lv.getAdapter().getItem(1); // pulling the header down loads the services again
        // A down, a drag from y=10 to y=600 and an up, all at x=10 and at times 0, 10 and 20 ms,
        // form the pull gesture on the header.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        waitUntil(() -> lv.getAdapter().getCount() > 2 && lv.getAdapter().getItem(1) != first);
        // Adapter position 1 is the first service, and the list passes it on as INDEX 0. The index
        // is one less than the position because of the header.
        lv.performItemClick(row, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra(ComServiceDetailActivity.INDEX, -1));

        // The detail page is built from the Intent the list started, so it reads the same INDEX
        // extra.
        ComServiceDetailActivity detail = Robolectric.buildActivity(ComServiceDetailActivity.class, intent).setup().get();
        TextView address = (TextView) detail.findViewById(R.id.tv_address);
        waitUntil(() -> text(address).equals("广州市天河区体育西路1号"));
        // Once the address has arrived, price and phone are read without waiting.
        assertEquals("199.0", text((TextView) detail.findViewById(R.id.tv_pride)));
        assertEquals("020-12345678", text((TextView) detail.findViewById(R.id.tv_phone)));
        // tv_expend opens a PopupWindow. The application shadow returns the newest popup, and its
        // ll_pay row starts the order screen.
        detail.findViewById(R.id.tv_expend).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_pay).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The TYPE extra set to COMSERVICE tells ConfirmOrderActivity which kind of order it
        // shows.
        assertEquals(ConfirmOrderActivity.COMSERVICE, order.getStringExtra(ConfirmOrderActivity.TYPE));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        assertEquals("简历精修", text((TextView) confirm.findViewById(R.id.tv_serviceName)));
        assertEquals("职达咨询", text((TextView) confirm.findViewById(R.id.tv_provider)));
        assertEquals("199.0", text((TextView) confirm.findViewById(R.id.tv_price)));
        // With the paid flag still false, the first confirm must show the failure toast.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("订单确认失败", TestSupport.waitForToast());
        // paid is static and shared by every test in the process, so finally resets it even when
        // the wait throws.
        StandInPayService.paid = true;
        try {
            confirm.findViewById(R.id.tv_confirm).performClick();
            waitUntil(() -> "订单确认成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInPayService.paid = false;
        }
        // RecordActivity shows the order count, which must read one company order after the
        // successful confirm.
        RecordActivity record = Robolectric.setupActivity(RecordActivity.class);
        waitUntil(() -> text((TextView) record.findViewById(R.id.tv_order)).equals("企业订单：1 条"));
        // Picking a popup row has dismissed that popup.
        assertFalse(popup.isShowing());
        detail.findViewById(R.id.tv_expend).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share).performClick();
        // The share row starts a chooser. The share Intent it wraps sits under EXTRA_INTENT, and
        // its EXTRA_TEXT joins the service name and a second text with a colon.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("简历精修：资深HR一对一修改简历", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
