package com.alronia.bsmart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.util.DensityUtil;

/**
 * A ListView with pull to refresh and load more. The refresh header is always the row at
 * position 0, so the adapter's items start at position 1. Pull to refresh is on and load more is
 * off until setPullLoadEnable(true). Pulling the header down past its height and letting go calls
 * onRefresh; pulling up at the end of the list, or tapping the footer, calls onLoadMore. Both
 * stay busy until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    private IXListViewListener listener;
    private TextView header;
    private TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private float lastY = -1;
    private int headerHeight = 0;
    private float pullUp = 0;
    // The pull that starts a refresh or a load, and the height of the header while refreshing.
    private int threshold;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = DensityUtil.dip2px(context, 50);

        // A ListView row can't be 0 high, so each text sits in a wrapping row whose height
        // follows the text's.
        header = createText(context, "下拉刷新", 0);
        addHeaderView(wrap(context, header), null, false);
        footer = createText(context, "查看更多", 0);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(wrap(context, footer), null, false);
    }

    private TextView createText(Context context, String text, int height) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return textView;
    }

    private View wrap(Context context, TextView textView) {
        LinearLayout row = new LinearLayout(context);
        row.addView(textView);
        return row;
    }

    private void setHeight(TextView textView, int height) {
        textView.getLayoutParams().height = height;
        textView.requestLayout();
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        setHeight(header, headerHeight);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footer.setText("查看更多");
        setHeight(footer, enable ? threshold : 0);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    // Without a listener nobody would stop them, so the header and footer then stay idle.
    private void startRefresh() {
        if (listener == null) {
            stopRefresh();
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        setHeaderHeight(threshold);
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A clickable row may have taken the down event, so the first move starts the pull.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || dy > 0)) {
                    // The header follows half the finger's way.
                    setHeaderHeight(headerHeight + (int) (dy / 2));
                    header.setText(headerHeight > threshold ? "松开刷新" : "下拉刷新");
                } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
                        && (pullUp > 0 || dy < 0)) {
                    pullUp = Math.max(0, pullUp - dy / 2);
                    footer.setText(pullUp > threshold ? "松开加载更多" : "查看更多");
                }
                break;
            default:
                lastY = -1;
                boolean up = ev.getAction() == MotionEvent.ACTION_UP;
                if (!refreshing && headerHeight > 0) {
                    if (up && headerHeight > threshold) {
                        startRefresh();
                    } else {
                        header.setText("下拉刷新");
                        setHeaderHeight(0);
                    }
                }
                if (!loading && pullUp > 0) {
                    if (up && pullUp > threshold) {
                        startLoadMore();
                    } else {
                        footer.setText("查看更多");
                    }
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
