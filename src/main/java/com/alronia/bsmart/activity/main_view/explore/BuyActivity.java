/*
 * Menu screen with two service rows. The 500 row opens FiveHundredActivity, and the express row
 * opens ExpressActivity. The activity itself handles clicks for both rows, and back closes the
 * screen.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alronia.bsmart.R;

public class BuyActivity extends Activity implements View.OnClickListener {

    RelativeLayout rl_500, rl_express;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        findViews();
        setListeners();


    }

    private void setListeners() {
        // Both rows share this one onClick, which tells them apart by view id.
        rl_500.setOnClickListener(this);
        rl_express.setOnClickListener(this);
    }


    private void findViews() {

        rl_500 = (RelativeLayout) findViewById(R.id.rl_500);
        rl_express = (RelativeLayout) findViewById(R.id.rl_express);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_500:

                Intent intent = new Intent(this, FiveHundredActivity.class);
                startActivity(intent);
                break;


            case R.id.rl_express:
                // All the cases of a switch share one scope, so this reuses the intent variable
                // declared in the first case.
                intent = new Intent(this, ExpressActivity.class);
                startActivity(intent);
                break;

        }

    }

    public void back(View v) {
        finish();
    }
}
