package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.ExpertServiceAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.ProServiceRecord;
import com.alronia.bsmart.domain.enity.User;

import java.util.List;

/**
 * 服务记录：专业服务记录的列表，以及已售服务、购买服务和企业订单的条数；点已售服务或购买服务，列表改为这些记录。
 */
public class RecordActivity extends Activity implements View.OnClickListener {

    ListView lv_record;
    TextView tv_sold, tv_buy, tv_order;
    InfoProvider infoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_record);
        lv_record = (ListView) findViewById(R.id.lv_record);
        tv_sold = (TextView) findViewById(R.id.tv_sold);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_sold.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        initData();
    }

    private void initData() {
        infoController = new InfoProvider();
        // Each getter answers through the callback only when it had to fetch; otherwise the
        // returned list is already filled.
        List<ProServiceRecord> proServiceRecords = infoController.getProServiceRecord(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                if (state == 0) {
                    lv_record.setAdapter(new ExpertServiceAdapter(RecordActivity.this, (List<ProServiceRecord>) data));
                } else {
                    Toast.makeText(RecordActivity.this, "" + data, Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (proServiceRecords != null) {
            lv_record.setAdapter(new ExpertServiceAdapter(this, proServiceRecords));
        }
        showCount(tv_sold, "已售服务", infoController.getSoldServiceRecord(new CountCallback(tv_sold, "已售服务")));
        showCount(tv_buy, "购买服务", infoController.getServiceRecord(new CountCallback(tv_buy, "购买服务")));
        showCount(tv_order, "企业订单", infoController.getComOrderRecords(new CountCallback(tv_order, "企业订单")));
    }

    private void showCount(TextView tv, String label, List<?> list) {
        tv.setText(label + "：" + (list == null ? 0 : list.size()) + " 条");
    }

    private class CountCallback implements ContextCallback {
        TextView tv;
        String label;

        CountCallback(TextView tv, String label) {
            this.tv = tv;
            this.label = label;
        }

        @Override
        public void response(int state, Object data) {
            if (state == 0) {
                showCount(tv, label, (List<?>) data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        User user = infoController.getDataManager().getMasterUser();
        lv_record.setAdapter(new ExpertServiceAdapter(this, v == tv_sold ? user.getSoldServiceRecords() : user.getServiceRecords()));
    }

    public void back(View v) {
        finish();
    }
}
