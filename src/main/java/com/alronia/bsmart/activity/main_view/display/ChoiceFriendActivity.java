/*
 * Shows the activity_display_release_choice layout and nothing more; it holds no data or logic of
 * its own.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Activity;
import android.os.Bundle;

import com.alronia.bsmart.R;

/**
 * 选择好友->列表
 */

public class ChoiceFriendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_release_choice);

    }
}
