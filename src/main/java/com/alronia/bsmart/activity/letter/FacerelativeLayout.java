package com.alronia.bsmart.activity.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alronia.bsmart.R;

import java.util.Map;

/**
 * The input bar of the chat screen with its emoji panel: the face button opens and closes the
 * panel, and a tap on an emoji adds its code, shown as the picture, to the message field.
 */
public class FacerelativeLayout extends RelativeLayout implements View.OnClickListener {

	private EditText et_sendmessage;
	private LinearLayout ll_facechoose;

	public FacerelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		ll_facechoose = (LinearLayout) findViewById(R.id.ll_facechoose);
		findViewById(R.id.btn_face).setOnClickListener(this);
		for (final Map.Entry<String, Integer> face : FaceConversionUtil.getInstace().getFaces().entrySet()) {
			ImageView iv_face = new ImageView(getContext());
			iv_face.setImageResource(face.getValue());
			iv_face.setPadding(12, 12, 12, 12);
			iv_face.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_sendmessage.append(FaceConversionUtil.getInstace().getExpressionString(getContext(), face.getKey()));
				}
			});
			ll_facechoose.addView(iv_face);
		}
	}

	@Override
	public void onClick(View v) {
		ll_facechoose.setVisibility(ll_facechoose.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	/**
	 * Hides the emoji panel. Returns true if it was open.
	 */
	public boolean hideFaceView() {
		if (ll_facechoose.getVisibility() == VISIBLE) {
			ll_facechoose.setVisibility(GONE);
			return true;
		}
		return false;
	}

}
