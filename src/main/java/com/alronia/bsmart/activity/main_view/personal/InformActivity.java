package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

/**
 * 通知：只显示通知界面。
 */
public class InformActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_inform);
    }

    public void back(View v) {
        finish();
    }
}
