/*
 * Checks the order record screen against data created on the server through RemoteApi. That data
 * is one service that the logged-in user sells and also buys, plus one order from a company on
 * service 1. Each of the screen's three counters must read one, and the default list must show the
 * company order. Tapping the sold counter or the bought counter must switch the list to that
 * single record.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.TestSupport;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Experience;
import com.alronia.bsmart.domain.enity.SoldServiceRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alronia.bsmart.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void recordsShowTheOrderBothAsSoldAndBoughtAndTheCompanyOrder() throws Exception {
        TestSupport.loggedIn();
        long uid = new InfoProvider().getDataManager().getMasterUser().getUid();
        Experience service = new Experience();
        service.setRid(uid);
        service.setService1("简历修改");
        service.setPrice(99);
        // add_Service replies with the new service's id as text, and the order below refers to
        // that id.
        int serviceId = Integer.parseInt(PersonalSupport.reply(listener -> RemoteApi.add_Service(service, listener)));
        PersonalSupport.reply(listener -> RemoteApi.add_order(uid, serviceId, "我", "支付宝", "在线", 99f, listener));
        // Service 1 already exists on the server, and its name there, 简历精修, is what the company
        // row shows.
        PersonalSupport.reply(listener -> RemoteApi.add_order(uid, 1, "职达咨询", "见面详谈", "支付宝", 199f, listener));

        RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
        TextView sold = activity.findViewById(R.id.tv_sold);
        TestSupport.waitUntil(() -> text(sold).equals("已售服务：1 条"));
        TestSupport.waitUntil(() -> text(activity.findViewById(R.id.tv_buy)).equals("购买服务：1 条"));
        ListView list = activity.findViewById(R.id.lv_record);
        // Waits for the company counter and its list row together, since the counters and the list
        // may fill at different times.
        TestSupport.waitUntil(() -> text(activity.findViewById(R.id.tv_order)).equals("企业订单：1 条")
                && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("简历精修", text(row.findViewById(R.id.tv_serviceName)));
        assertEquals("职达咨询", text(row.findViewById(R.id.tv_provider)));
        assertEquals("199.0", text(row.findViewById(R.id.tv_price)));

        // 已售服务 and 购买服务 list their records in the same list (here the same order, sold to oneself)
        for (int count : new int[] {R.id.tv_sold, R.id.tv_buy}) {
            activity.findViewById(count).performClick();
            assertEquals(1, list.getAdapter().getCount());
            // The sold view holds SoldServiceRecord items, while the bought view holds items of
            // another type.
            assertEquals(count == R.id.tv_sold, list.getAdapter().getItem(0) instanceof SoldServiceRecord);
            assertEquals("简历修改", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_serviceName)));
        }
    }
}
