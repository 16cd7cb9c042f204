/*
 * Shows the text of one service agreement and leads on to order confirmation. The "serviceType"
 * extra selects a title and a string resource: 0 or 1. Any other value, including the default of
 * -1, leaves both text views as the layout sets them. Tapping agree opens ConfirmOrderActivity as
 * a company-service order and passes the same serviceType on.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class AgreementActivity extends Activity {

    int serviceType = -1;
    private String[] list =
            {"支付宝支付",
                    "微信支付"};
    TextView tv_agreement;
    TextView tv_agreementTile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViews();
        // This read comes after findViews, because the switch writes straight into the looked-up
        // views.
        serviceType = getIntent().getIntExtra("serviceType", -1);
        switch (serviceType) {

            case 0:
                tv_agreementTile.setText("精英500强直通车 服务协议");
                tv_agreement.setText(getResources().getString(R.string.agreement_fivehundred));
                break;
            case 1:
                tv_agreementTile.setText("轻松求职直通车 服务协议");
                tv_agreement.setText(getResources().getString(R.string.agreement_express));
                break;
        }


    }

    /**
     * serviceType is passed on, and this screen stays on the back stack under the confirmation
     * screen.
     */
    public void agree(View view) {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // Marks the order as the COMSERVICE kind, so the confirmation screen knows it comes from
        // an agreement.
        intent.putExtra(ConfirmOrderActivity.TYPE, ConfirmOrderActivity.COMSERVICE);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);

    }

    private void findViews() {
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreementTile = (TextView) findViewById(R.id.tv_agreementTitle);
    }


    public void back(View v) {
        finish();
    }

}
