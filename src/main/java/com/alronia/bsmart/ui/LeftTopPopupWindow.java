/*
 * Inflates a menu layout into a wrap-content popup that drops down below an anchor view, and turns
 * each direct child of the layout's root into a menu item. A tap reports the item's position to
 * the listener, if one is set, and then closes the popup.
 */
package com.alronia.bsmart.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * 下拉弹出菜单
 *
 */
public class LeftTopPopupWindow extends PopupWindow implements View.OnClickListener {
    ViewGroup contentView;
    ILeftTopPopupItemClickListener listener;
    public void setListener(ILeftTopPopupItemClickListener listener) {
        this.listener = listener;
    }

    View anchor;
    Window window;
    int layoutId;

    public LeftTopPopupWindow(Activity activity, View anchor, int layoutId) {
        this.layoutId = layoutId;
        this.anchor = anchor;
        // The layout's root must be a ViewGroup, because its direct children become the items.
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable());

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        init();
    }

    private void init() {
        Log.i("haclog", String.valueOf(contentView.getChildCount()));

        for (int i = 0; i < contentView.getChildCount(); i++) {

            View child = contentView.getChildAt(i);

            // Replaces any id the layout gave the child with its position, so onItemClick receives
            // 0 for the first child, 1 for the second, and so on; nested views are not wired.
            child.setId(i);
            child.setOnClickListener(this);
        }
    }

    public void show() {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v.getId());
        }
        dismiss();
    }

    public interface ILeftTopPopupItemClickListener {
        void onItemClick(int id);
    }
}
