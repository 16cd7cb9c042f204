package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

/**
 * 我的群组：创建群组。
 */
public class GroubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_group);
        findViewById(R.id.ll_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroubActivity.this, CreateGroubActivity.class);
                startActivity(intent);
            }
        });
    }

    public void back(View v) {
        finish();
    }
}
