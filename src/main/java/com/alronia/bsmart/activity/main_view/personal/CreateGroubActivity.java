/*
 * Shows the group-creation layout and nothing more; it binds no views and sets no listeners.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.os.Bundle;

import com.alronia.bsmart.R;

public class CreateGroubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_group_create);

    }
}
