/*
 * Static page whose buy button opens AgreementActivity with serviceType 0; this is the value
 * ConfirmOrderActivity.showComOrder later matches against the first service name.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

public class FiveHundredActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fivehundred);
    }

    public void buy(View v){
        Intent intent=new Intent(this, AgreementActivity.class);
        intent.putExtra("serviceType",0);
        startActivity(intent);
    }

    public void back(View v){
        finish();
    }
}
