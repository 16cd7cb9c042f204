package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.BoleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen whose rows all lead to BoleItemActivity.
 */
public class PositionDynamicActivity extends Activity
{
    private ListView lv_bole;
    private BoleAdapter boleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_position_dynamic);
        findView();
        setListener();
        initData();
    }

    private void findView()
    {
        lv_bole = (ListView) findViewById(R.id.lv_bole);
    }

    private void setListener()
    {
        // The position is ignored: every row starts BoleItemActivity with no extras, so each tap
        // opens the same screen.
        lv_bole.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(PositionDynamicActivity.this, BoleItemActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData()
    {
        List<String> ls = new ArrayList<String>();
        for (int i = 0; i < 30; i++)
        {
            ls.add("asd");
        }
    }

    /**
     * Public with a single View parameter, the signature android:onClick handlers need.
     */
    public void back(View v)
    {
        finish();
    }
}
