package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alronia.bsmart.util.DensityUtil;

/**
 * A dialog of the given theme that shows the view, width x height dp, in the middle of the screen.
 */
public class CustomerDialog extends Dialog {
	public CustomerDialog(Context context, View view, int theme, int width, int height) {
		super(context, theme);
		setContentView(view);
		getWindow().setLayout(DensityUtil.dip2px(context, width), DensityUtil.dip2px(context, height));
	}
}
