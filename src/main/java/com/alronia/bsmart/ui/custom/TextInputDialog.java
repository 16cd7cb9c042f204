/*
 * Provides a title-less search dialog built around an EditText with search and cancel text
 * buttons. The one-argument constructor inflates dialog_search and binds the three views, after
 * which setSearchListener and setCancelListener attach plain click handlers. Builder.create builds
 * the dialog that way, then swaps in a caller-supplied view or a freshly inflated layout and binds
 * the views again. It also wraps DialogInterface listeners so they receive the dialog and the
 * BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
 */
package com.alronia.bsmart.ui.custom;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;

/**
 * 搜索框dialog
 *
 */
public class TextInputDialog extends Dialog {

    /**
     * Bound by initViews. Each field is null if the current content has no view with that id.
     */
    EditText et_search;
    TextView tv_search;
    TextView tv_cancel;

    /**
     * Needs tv_search to be bound, which only the one-argument constructor or Builder.create does.
     */
    public void setSearchListener(View.OnClickListener searchListener) {
        tv_search.setOnClickListener(searchListener);
    }

    /**
     * Needs tv_cancel to be bound, just as setSearchListener needs tv_search.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        tv_cancel.setOnClickListener(cancelListener);
    }

    protected TextInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Neither this constructor nor the themed one inflates content or calls initViews, so the
        // three view fields stay null.
        super(context, cancelable, cancelListener);
    }

    public TextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TextInputDialog(Context context) {
        super(context);
        // Must run before any content is added, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_search, null);
        addContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        initViews();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // findViewById searches the dialog's current content, so calling this after setContentView
        // rebinds the fields to the new view.
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    /**
     * 供外界使用的构造器
     */
    public static class Builder {

        Context context;
        String title;
        View contentView = null;
        /**
         * These default texts are used when the matching builder setters are not called.
         */
        String positiveButtonText = "搜索";
        String negativeButtonText = "取消";
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * A negative value means no layout resource was chosen, and create then falls back to
         * dialog_search.
         */
        int contentResId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * The view chosen here replaces the dialog_search that the dialog's constructor adds, and its
         * views are bound again; the button texts and listeners go to its tv_search and tv_cancel.
         */
        public TextInputDialog create() {
            /**
             * 创建实例
             */
            final TextInputDialog dialog = new TextInputDialog(context);
            /**
             * 加载
             */
            LayoutInflater inflater = LayoutInflater.from(context);
            // An explicitly set contentView wins; otherwise a layout is inflated for this dialog
            // alone, as a view can sit in one dialog only.
            View view = contentView;
            if (view == null) {
                if (contentResId < 0) {
                    view = inflater.inflate(R.layout.dialog_search, null);
                } else {
                    view = inflater.inflate(contentResId, null);
                }
            }
            // setContentView replaces the layout the constructor added, which is why initViews
            // runs again next.
            dialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            dialog.initViews();
            dialog.setTitle(title);
            // Both buttons must exist in the chosen view; if either is missing, neither gets its
            // text or listener.
            if (dialog.tv_search != null && dialog.tv_cancel != null) {
                dialog.tv_search.setText(positiveButtonText);
                dialog.tv_cancel.setText(negativeButtonText);
                if (positiveListener != null) {
                    dialog.setSearchListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog itself and BUTTON_POSITIVE; closing
                            // the dialog is left to the listener.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (negativeListener != null) {
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_NEGATIVE; nothing here
                            // closes the dialog.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
            // The dialog is returned without being shown.
            return dialog;
        }

    }
}
