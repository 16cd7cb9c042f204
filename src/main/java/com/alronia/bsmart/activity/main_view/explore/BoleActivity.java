/*
 * Standalone screen that lists recommendations, built on the same fragment_bole layout that
 * BoleFragment uses. The list is loaded once through PrecommendController.getPrecommends, and the
 * callback redraws the adapter when data arrives. The provide button opens
 * ProviderPositionActivity. Tapping a row opens BoleItemActivity with the row's index. The filter
 * label opens a popup anchored at the label.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.BoleAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.PrecommendController;
import com.alronia.bsmart.ui.LeftTopPopupWindow;

/**
 * Unlike BoleFragment, this screen has no refresh and no picker handling; the list is loaded only
 * in onCreate.
 */
public class BoleActivity extends Activity {

    private ListView lv_bole;
    private TextView tv_provide;
    private TextView tv_filter;
    private BoleAdapter boleAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bole);
        findView();
        // The listeners are set before initData, but the item listener only reads the tapped
        // position, so it does not need the adapter.
        setListener();

        initData();
    }

    private void findView() {
        lv_bole = (ListView) findViewById(R.id.lv_bole);
        tv_provide = (TextView) findViewById(R.id.tv_provide_position);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
    }

    private void setListener() {
        tv_provide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoleActivity.this, ProviderPositionActivity.class);
                startActivity(intent);
            }
        });

        lv_bole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list header occupies position 0
                Intent intent = new Intent(BoleActivity.this, BoleItemActivity.class);
                // No "find" extra is sent, so BoleItemActivity reads from the unfiltered list.
                // Tapping the first data row gives position 1, so pindex is 0.
                intent.putExtra("pindex", position-1);
                startActivity(intent);

            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is inflated from the filter layout and placed relative to the tapped
                // label.
                LeftTopPopupWindow popupWindow = new LeftTopPopupWindow(BoleActivity.this, view, R.layout.popup_window_filter_bole);
                popupWindow.setListener(new LeftTopPopupWindow.ILeftTopPopupItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            default:
                                return;
                        }

                    }
                });
                popupWindow.show();

            }
        });

    }

    private void initData() {
        // The arguments 0 and "" are the same ones BoleFragment uses for its unfiltered load. The
        // callback only redraws, so the adapter keeps the list object returned here.
        boleAdapter = new BoleAdapter(this, new PrecommendController().getPrecommends(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                boleAdapter.notifyDataSetChanged();
            }
        }, 0, ""));
        lv_bole.setAdapter(boleAdapter);
    }


    public void back(View view) {
        finish();
    }

}
