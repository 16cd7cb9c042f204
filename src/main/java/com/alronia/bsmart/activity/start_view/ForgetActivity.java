/*
 * Shows the activity_forget layout and closes itself when back is called, returning to the screen
 * that started it.
 */
package com.alronia.bsmart.activity.start_view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

/**
 * 忘记密码：说明如何找回密码，然后返回登录界面。
 */
public class ForgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
    }

    /**
     * Takes a View so it can serve as a layout click handler; finish() pops this activity.
     */
    public void back(View v) {
        finish();
    }
}
