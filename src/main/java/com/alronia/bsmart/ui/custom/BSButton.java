/*
 * A TextView subclass that adds nothing of its own: its four constructors pass their arguments
 * straight to TextView's matching constructors, so it behaves exactly like a TextView.
 */
package com.alronia.bsmart.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 常用功能按钮
 *
 */
public class BSButton extends TextView {
    public BSButton(Context context) {
        super(context);
    }

    public BSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BSButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
