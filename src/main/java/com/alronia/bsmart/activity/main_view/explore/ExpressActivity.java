package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

/**
 * 轻松求职直通车：buy opens AgreementActivity with serviceType 1.
 */
public class ExpressActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
    }

    public void buy(View v){
        Intent intent=new Intent(this, AgreementActivity.class);
        intent.putExtra("serviceType",1);
        startActivity(intent);
    }

    public void back(View v){
        finish();
    }
}
