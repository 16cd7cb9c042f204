/*
 * Lists entries returned by PrecommendController.getPrecommends through a BoleAdapter. The
 * callback calls notifyDataSetChanged on the adapter so later data is redrawn. Tapping a row opens
 * BoleItemActivity with that row's position under the "pindex" key. back closes the screen.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.BoleAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.PrecommendController;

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
        lv_bole.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(PositionDynamicActivity.this, BoleItemActivity.class);
                // The position is the row's index in the adapter list, passed as is under
                // "pindex".
                intent.putExtra("pindex", position);
                startActivity(intent);
            }
        });
    }

    private void initData()
    {
        // The list returned by getPrecommends goes straight into the adapter. The callback reads
        // the boleAdapter field, which is assigned only once this constructor call returns.
        boleAdapter = new BoleAdapter(this, new PrecommendController().getPrecommends(new ContextCallback()
        {
            @Override
            public void response(int state, Object data)
            {
                boleAdapter.notifyDataSetChanged();
            }
        }, 0, ""));
        // The adapter is attached after construction, so the list shows whatever getPrecommends
        // returned right away.
        lv_bole.setAdapter(boleAdapter);
    }

    public void back(View v)
    {
        finish();
    }
}
