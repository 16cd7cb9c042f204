/*
 * Builds one PayItem from the launching intent, shows it, and submits it. initData picks the
 * source from the TYPE extra: for INHERIT it asks InfoProvider.getPayItem, and for COMSERVICE it
 * goes through showComOrder over the loaded company services. Any other type toasts and closes.
 * Both paths end in initView, which copies payItem into the text views. tv_confirm sends that same
 * payItem to tryPay, and confirmOrder writes the radio choices into it. payItem and index are the
 * state shared by all these methods, so views must be found before data loads.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.ComService;
import com.alronia.bsmart.domain.enity.PayItem;

import java.util.List;

/**
 * Shows a PayItem for confirmation and submits it through InfoProvider.tryPay. Callers pass TYPE
 * and INDEX (AgreementActivity: COMSERVICE and "serviceType"; INHERIT with INDEX -1: SERVICE_ID) as
 * intent extras.
 */
public class ConfirmOrderActivity extends Activity
{
    /**
     * INDEX, TYPE, SERVICE_ID and "serviceType" are extra keys; INHERIT and COMSERVICE are the two
     * TYPE values that initData accepts.
     */
    public static final String INDEX = "index";
    public static final String TYPE = "type";
    public static final String INHERIT = "inherit";
    public static final String COMSERVICE = "comservice";
    public static final String SERVICE_ID = "serviceId";
    TextView tv_name, tv_phone, tv_location, tv_edu, tv_service, tv_provice, tv_price, tv_confirm;
    RadioGroup rg_service, rg_pay;
    InfoProvider infoController;
    /**
     * Set from getPayItem's return value, replaced by its callback, or built by showComOrder;
     * every later read (initView, tryPay, confirmOrder) uses whichever was stored last.
     */
    PayItem payItem;
    String type;
    /**
     * Starts as the INDEX extra (-1 when absent); in the COMSERVICE path showComOrder may
     * overwrite it with a matching list position.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        // findViews must run first, because setListenser attaches to tv_confirm and initData may
        // call initView synchronously.
        findViews();
        setListenser();
        initData();
    }

    private void setListenser()
    {
        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                infoController.tryPay(payItem, ConfirmOrderActivity.this, new ContextCallback()
                {
                    @Override
                    public void response(int state, Object data)
                    {
                        // The toast shows data's text for success and failure alike, but only
                        // state 0 closes the screen, so a failed payment leaves the order open to
                        // try again.
                        Toast.makeText(ConfirmOrderActivity.this, data + "", Toast.LENGTH_SHORT).show();
                        if (state == 0) finish();
                    }
                });
            }
        });
    }

    private void initData()
    {
        infoController = new InfoProvider();
        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        // For INHERIT the item is looked up by the INDEX extra, or by SERVICE_ID when INDEX is -1
        // (its default when absent).
        if (INHERIT.equals(type))
        {
            index = intent.getIntExtra(INDEX, -1);
            int serviceId = intent.getIntExtra(SERVICE_ID, 0);
            // With no INDEX and no SERVICE_ID (-1 and 0, the defaults) there is nothing to look
            // up, so the screen closes before any request.
            if (index == -1 && serviceId == 0)
            {
                finish();
                return;
            }
            // The returned item, if not null, is shown by the check after the branches. When the
            // callback reports state 0 it replaces payItem and redraws; any other state toasts
            // data and closes.
            payItem = infoController.getPayItem(index, serviceId, new ContextCallback()
            {
                @Override
                public void response(int state, Object data)
                {
                    if (state == 0)
                    {
                        payItem = (PayItem) data;
                        initView();
                    } else
                    {
                        Toast.makeText(ConfirmOrderActivity.this, data + "", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

        } else if (COMSERVICE.equals(type))
        {
            // By INDEX from the service detail, or by the product's serviceType from
            // AgreementActivity, once the company services are loaded.
            index = intent.getIntExtra(INDEX, -1);
            final int serviceType = intent.getIntExtra("serviceType", -1);
            // getComServices returns the list it has now. If that list is not empty the order is
            // shown at once, and the callback runs showComOrder again when it fires.
            if (!infoController.getComServices(new ContextCallback()
            {
                @Override
                public void response(int state, Object data)
                {
                    showComOrder(serviceType);
                }
            }).isEmpty())
            {
                showComOrder(serviceType);
            }
            // Returns early because showComOrder renders by itself; the payItem check below only
            // serves the INHERIT branch.
            return;
        } else
        {
            Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (payItem != null)
        {
            initView();
        }
    }

    /**
     * serviceType 0 is 精英500强直通车 and 1 轻松求职直通车, company services found by name.
     */
    private void showComOrder(int serviceType)
    {
        List<ComService> comServices = infoController.getDataManager().getComServices();
        // A negative serviceType skips the scan, so index keeps the INDEX extra. Otherwise every
        // name is compared and the last match wins; for example, serviceType 1 compares each name
        // with the second literal.
        for (int i = 0; i < comServices.size() && serviceType >= 0; i++)
        {
            if (comServices.get(i).getServerName().equals(serviceType == 0 ? "精英500强直通车" : "轻松求职直通车"))
            {
                index = i;
            }
        }
        // Negative only when INDEX was absent and no service name matched.
        if (index < 0)
        {
            Toast.makeText(this, "获取订单失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The PayItem comes from the company-service entry at index.
        payItem = infoController.getComOrder(index);
        initView();
    }

    private void initView()
    {
        // tv_name and tv_provice both show the provider name.
        tv_name.setText(payItem.getName_provider());
        tv_provice.setText(payItem.getName_provider());
        tv_service.setText(payItem.getName_service());
        tv_edu.setText(payItem.getSchool() + " " + payItem.getMajor());
        tv_location.setText(payItem.getProvince() + " " + payItem.getCity());
        tv_phone.setText(payItem.getPhone());
        // Concatenating with "" turns the numeric price into text for setText.
        tv_price.setText(payItem.getPrice() + "");
    }

    private void findViews()
    {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_location = (TextView) findViewById(R.id.tv_address);
        tv_edu = (TextView) findViewById(R.id.tv_school);
        tv_service = (TextView) findViewById(R.id.tv_serviceName);
        tv_provice = (TextView) findViewById(R.id.tv_provider);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rg_service = (RadioGroup) findViewById(R.id.rg_service);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    public void back(View v)
    {
        finish();
    }

    /**
     * Only fills payItem from the radio groups and does not submit anything. A group with nothing
     * checked returns -1, matches no case, and leaves that field unchanged.
     */
    public void confirmOrder(View v)
    {
        switch(rg_pay.getCheckedRadioButtonId())
        {
            // rb5 maps to pay type 1 and rb6 to pay type 0.
            case R.id.rb5:
                payItem.setPayType(1);
                break;
            case R.id.rb6:
                payItem.setPayType(0);
                break;
        }

        switch (rg_service.getCheckedRadioButtonId())
        {
            // Each of rb1 to rb4 stores one fixed method string.
            case R.id.rb1:
                payItem.setMethod("服务提供安排");
                break;
            case R.id.rb2:
                payItem.setMethod("交易双方协商");
                break;
            case R.id.rb3:
                payItem.setMethod("见面详谈");
                break;
            case R.id.rb4:
                payItem.setMethod("视频通话");
                break;
        }
    }

}
