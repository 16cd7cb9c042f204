/*
 * Runs a keyword search over dynamic info entries and shows the results in a pull-to-refresh list.
 * On start the adapter shows whatever getDynamicInfos returns. Tapping the search label and
 * pulling down both send the trimmed text of the input field through doSearch. doSearch either
 * shows a prompt or swaps the adapter's list for the one findDynamicInfos returns, then redraws
 * it. Pulling up only closes the footer.
 */
package com.alronia.bsmart.activity.main_view.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.DisplayAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.DynamicInfoController;
import com.alronia.bsmart.ui.XListView;

/**
 * The activity is its own click listener and its own XListView listener, so the search label and
 * the refresh gesture both reach the same search method.
 */
public class SearchActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {


    private XListView lv_search;
    private DisplayAdapter displayAdapter;
    private EditText et_search;
    private TextView tv_search;
    private View contentView;
    private String query;
    private DynamicInfoController dynamicInfoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because doSearch anchors its Snackbar to it.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
        setContentView(contentView);
        // findViews must run first, because initData sets the adapter and listeners on the views
        // it looks up.
        findViews();
        initData();

    }

    private void initData() {
        dynamicInfoController = new DynamicInfoController();
        // The callback only calls notifyDataSetChanged, so whatever it redraws is the list handed
        // to the adapter here.
        displayAdapter = new DisplayAdapter(this, dynamicInfoController.getDynamicInfos(new ContextCallback() {
            @Override
            public void response(int state, Object data) {
                displayAdapter.notifyDataSetChanged();

            }
        }));
        lv_search.setAdapter(displayAdapter);
        // Both gestures are enabled, but onLoadMore only closes the footer, so pulling up never
        // loads another page.
        lv_search.setPullLoadEnable(true);
        lv_search.setPullRefreshEnable(true);
        lv_search.setXListViewListener(this);
        tv_search.setOnClickListener(this);
    }

    public void findViews() {
        lv_search = (XListView) findViewById(R.id.lv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_search:
                // The text is trimmed before the search, so "  job " searches for "job" and "   "
                // takes the empty branch.
                doSearch(et_search.getText().toString().trim());
                break;
            default:
                break;
        }

    }

    private void doSearch(String query) {
        // Callers trim the text first, so input that is only whitespace also lands here. It shows
        // a prompt, sends no query and closes a pull-refresh header.
        if (query.length() == 0 || "".equals(query)) {
            lv_search.stopRefresh();
            Snackbar snackbar = Snackbar.make(contentView, "请输入关键字", Snackbar.LENGTH_SHORT);
            snackbar.setActionTextColor(getResources().getColor(R.color.title_background));
            snackbar.show();
        } else {
            // This replaces the adapter's list with the one findDynamicInfos returns. Its callback
            // redraws the list and closes the refresh header that onRefresh may have opened.
            displayAdapter.setDynamicInfoList(dynamicInfoController.findDynamicInfos(query, new ContextCallback() {
                @Override
                public void response(int state, Object data) {
                    displayAdapter.notifyDataSetChanged();
                    Log.i("haclog", "response ");
                    lv_search.stopRefresh();
                }
            }));
            // Redraws at once so the new list is shown before the callback fires.
            displayAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current search. With an empty field, doSearch closes the
        // header itself and shows the prompt.
        doSearch(et_search.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        // Closes the footer at once, because no further results are fetched.
        lv_search.stopLoadMore();
    }
}
