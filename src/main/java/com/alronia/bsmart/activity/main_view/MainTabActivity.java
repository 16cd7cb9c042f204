package com.alronia.bsmart.activity.main_view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.display.DisplayFragment;
import com.alronia.bsmart.activity.main_view.explore.BoleFragment;
import com.alronia.bsmart.activity.main_view.explore.ExploreFragment;
import com.alronia.bsmart.activity.main_view.inherit.InheritFragment;
import com.alronia.bsmart.activity.main_view.personal.PersonalFragment;

/**
 * 主界面：底部五个标签切换五个Fragment。
 * All five are added at start (BoleFragment fills the lists the position form reads) and only
 * one is shown at a time.
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

    private TextView[] tabs;
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_display), (TextView) findViewById(R.id.tv_bole),
                (TextView) findViewById(R.id.tv_explore), (TextView) findViewById(R.id.tv_inherit),
                (TextView) findViewById(R.id.tv_personal)};
        fragments = new Fragment[]{new DisplayFragment(), new BoleFragment(), new ExploreFragment(),
                new InheritFragment(), new PersonalFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_content, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(Color.parseColor("#666666"));
        }
        transaction.show(fragments[index]);
        tabs[index].setTextColor(Color.parseColor("#2196F3"));
        transaction.commit();
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }
}
