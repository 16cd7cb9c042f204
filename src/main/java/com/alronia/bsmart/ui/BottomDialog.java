/*
 * Builds a bottom-anchored popup list from an array of labels, one centered TextView per label
 * stacked vertically, and reports the tapped row's index to a registered listener. Construction
 * dims the host activity's window to 0.4 alpha, and showBottom places the popup at the bottom of
 * the given view's parent. Closing runs in two stages. dismiss starts staggered fade-outs and a
 * background thread waits for them. The Handler then restores full window alpha and performs the
 * real PopupWindow dismissal on the thread that created the dialog.
 */
package com.alronia.bsmart.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.util.DensityUtil;

/**
 * 底部弹出对话框
 *
 * 底部显示一系列操作
 */
public class BottomDialog extends PopupWindow {
    /**
     * Optional. When it is null, a tap still closes the dialog but reports nothing.
     */
    private OnClickBottomDialogItemListener onClickBottomDialogItemListener;

    public interface OnClickBottomDialogItemListener {
        public void onClick(int position);
    }

    private LinearLayout m_view;
    private Context context;
    private String[] str_content;
    /**
     * Holds the rows in label order so dismiss can fade each one; row i also has view id i.
     */
    private View[] view_child;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper; the dismiss
     * thread posts to it to get back onto that thread.
     */
    private Handler handler;
    private Window m_window;
    /**
     * The same LayoutParams object is changed twice: alpha 0.4 on construction and 1.0 when the
     * close finishes.
     */
    private WindowManager.LayoutParams m_window_layoutParam;

    public BottomDialog(Activity actitity, String[] str_content) {
        super();
        this.str_content = str_content;
        context = actitity;
        m_window = actitity.getWindow();
        view_child = new View[str_content.length]; // view数组

        creatView();
        setContentView(m_view);

        m_window_layoutParam = m_window.getAttributes(); // 获取Window的LayoutParam

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //高
        this.setBackgroundDrawable(new ColorDrawable(0xefefef)); //设置背景
        this.setFocusable(true);    //能否有焦点
        // The dimming applies as soon as the dialog is constructed, not when it is shown, and
        // lasts until the Handler restores it.
        m_window_layoutParam.alpha = 0.4f;      //改变背景透明度
        m_window.setAttributes(m_window_layoutParam);

        handler = new Hanlder_Animation();      //退出动画结束后关闭窗口
    }

    public void showBottom(View view) {
        // The popup is attached through the parent of the passed view, so that view must already
        // have a parent.
        super.showAtLocation((View) view.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 在主线程恢复背景透明度并关闭窗口
    class Hanlder_Animation extends Handler {
        /**
         * Runs after the fade-outs. Calling super.dismiss bypasses the overridden dismiss, so the
         * animation does not start again.
         */
        public void handleMessage(Message msg) {
            m_window_layoutParam.alpha = 1.0f;          //取消透明度
            m_window.setAttributes(m_window_layoutParam);
            BottomDialog.super.dismiss();
        }
    }

    /** 退出动画 */
    @Override
    public void dismiss() {
        for (int j = 0; j < view_child.length; j++) {
            Animation animation_dismiss = new AlphaAnimation(1.0f, 0f);
            // Row j fades over (j + 1) * 50 ms, so lower rows fade more slowly; with three rows
            // the times are 50, 100 and 150 ms.
            animation_dismiss.setDuration((j + 1) * 50);    //动画时间
            animation_dismiss.setFillAfter(true);
            view_child[j].startAnimation(animation_dismiss);
        }

        new Thread() {
            public void run() {
                try {
                    // The wait equals the last row's fade time, length * 50 ms, which is 150 ms
                    // for three rows and matches the slowest animation.
                    sleep(view_child.length * 50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally so the window still closes if the sleep is interrupted.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    private void creatView() {
        m_view = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        m_view.setOrientation(LinearLayout.VERTICAL);
        m_view.setLayoutParams(params);
        m_view.setPadding(0, 0, 0, DensityUtil.dip2px(context, 5));

        for (int i = 0; i < str_content.length; i++) {
            TextView textView = new TextView(context);      // 创建TextView

            LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows keep 10 dp side margins and a 1 px gap above and below.
            tv_layoutParams.setMargins(DensityUtil.dip2px(context, 10), 1, DensityUtil.dip2px(context, 10), 1);           // 单位像素  分别是 左 上 右 下 留白
            textView.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));

            textView.setLayoutParams(tv_layoutParams);
            textView.setTextSize(DensityUtil.sp2px(context, 6));
            textView.setGravity(Gravity.CENTER);
            textView.setText(str_content[i]);
            // The id is the row's index, which OnClickItemListener passes on as the position.
            textView.setId(i);
            textView.setBackground(context.getResources().getDrawable(R.drawable.popupwindow_item_selector));
            textView.setOnClickListener(new OnClickItemListener());

            AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
            // Entry fades run the other way round: row i takes (length - i) * 100 ms, so with
            // three rows the top row takes 300 ms and the bottom row 100 ms.
            animation.setDuration((str_content.length - i) * 100);          //进入动画时间控制
            textView.startAnimation(animation);

            view_child[i] = textView;
            m_view.addView(textView);
        }
    }

    public void setOnClickBottomDialogItemListener(OnClickBottomDialogItemListener onClickBottomDialogItemListener) {
        this.onClickBottomDialogItemListener = onClickBottomDialogItemListener;
    }

    class OnClickItemListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (onClickBottomDialogItemListener != null) {
                // v.getId() is the index set in creatView, so the position lines up with
                // str_content.
                onClickBottomDialogItemListener.onClick(v.getId());
            }

            /* 点击后执行退出动画 */
            dismiss();
        }
    }
}
