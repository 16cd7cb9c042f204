/*
 * Edits a startup's label: its name, the money it needs with a unit, a one-line intro, its
 * development stage and two direction fields. One click listener serves the screen's buttons, the
 * buttons inside two inflated popup layouts and the close link of a save dialog, and routes each
 * click by view id. onCreate must call findView before setListener and initData, because both use
 * the views it fills. Each popup dims the window to 40% while shown and restores it on dismiss.
 * The back button hands the two direction texts back to the caller.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;

public class StartupLabelActivity extends Activity {
	private Button bt_money_unit, bt_wang, bt_qian, bt_yi,bt_idea,bt_organ,bt_develop,bt_run;
	private TextView bt_dir_1,bt_dir_2;
	private Button bt_choose;
	private TextView tv_count,tv_close_dialog;
	private EditText et_name,et_money,et_intro;
	private TextView tv_back,tv_save;
	private CustomerDialog dialog;
	private PopupWindow pw_money_unit,pw_process;
	private View view_unit,view_process,v_dialog;
	/**
	 * Multiplier that matches the unit label: 1000, 10000 or 100000000, set only through setUnit;
	 * it starts at the thousands option so it agrees with option 1.
	 */
	private int unit = 1000;
	private int require;
	private int dir_id_0= 2,dir_id_1=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startuplabel);
		// Must run first: setListener attaches to the views found here, and initData needs the
		// inflated dialog layout.
		findView();
		setListener();
		initData();
		require = 0;
	}


	protected void findView() {
		bt_dir_1 = (TextView) findViewById(R.id.bt_dir_1);
		bt_dir_2 = (TextView) findViewById(R.id.bt_dir_2);
		bt_choose = (Button) findViewById(R.id.bt_choose);
		bt_money_unit = (Button) findViewById(R.id.bt_moneyunit);
		et_name = (EditText) findViewById(R.id.et_name);
		et_money = (EditText) findViewById(R.id.et_need);
		et_intro = (EditText) findViewById(R.id.et_intro);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_back = (TextView) findViewById(R.id.bt_back);
		tv_save = (TextView) findViewById(R.id.bt_confirm);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		view_unit = mLayoutInflater.inflate(R.layout.popup_window_unit, null);
		view_process = mLayoutInflater.inflate(R.layout.popup_window_process, null);
		// The unit and stage buttons live in the popup layouts inflated above, not in the activity
		// layout, so they are looked up on those views.
		bt_qian =(Button) view_unit.findViewById(R.id.bt_qian);
		bt_wang = (Button) view_unit.findViewById(R.id.bt_wang);
		bt_yi = (Button) view_unit.findViewById(R.id.bt_yi);
		bt_idea = (Button) view_process.findViewById(R.id.bt_idea);
		bt_organ = (Button) view_process.findViewById(R.id.bt_organ);
		bt_develop = (Button) view_process.findViewById(R.id.bt_develop);
		bt_run = (Button) view_process.findViewById(R.id.bt_run);
		// Inflated here so initData can hand it to CustomerDialog and setListener can reach its
		// close link.
		v_dialog = getLayoutInflater().inflate(R.layout.dialog_save_tag, null);
		tv_close_dialog = (TextView) v_dialog.findViewById(R.id.tv_close);
	}

	protected void setListener() {
		// One shared instance; OnClickButton picks the action by the clicked view's id.
		OnClickListener lis = new OnClickButton();
		bt_dir_1.setOnClickListener(lis);
		bt_dir_2.setOnClickListener(lis);
		bt_money_unit.setOnClickListener(lis);
		bt_qian.setOnClickListener(lis);
		bt_wang.setOnClickListener(lis);
		bt_yi.setOnClickListener(lis);
		bt_idea.setOnClickListener(lis);
		bt_organ.setOnClickListener(lis);
		bt_develop.setOnClickListener(lis);
		bt_run.setOnClickListener(lis);
		bt_choose.setOnClickListener(lis);
		tv_back.setOnClickListener(lis);
		tv_save.setOnClickListener(lis);
		et_intro.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) { 
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before the edit is applied, so the toast only appears on an edit made while
				// the text is already over 100 characters; this does not block input.
				if (et_intro.getText().toString().length() > 100){
					Toast.makeText(StartupLabelActivity.this, "您输入的内容已经超过100个字", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {  
				// Remaining count is 100 minus the current length: 30 characters shows 70, and 105
				// shows -5.
				tv_count.setText("一句话简介(剩余"+(100-et_intro.getText().toString().length())+"字)");
			}
		});
		tv_close_dialog.setOnClickListener(lis);
	}
	
	protected void initData() {
		dialog = new CustomerDialog(this, v_dialog, R.style.Theme_dialog,
				200, 100);
		// The back key cannot close the dialog, so only the close link, through closeDialog,
		// dismisses it.
		dialog.setCancelable(false);
	}
	
	public void initPopupWindow_unit(View v) {
		// Built once and reused; later clicks only show the same popup again.
		if (pw_money_unit == null) {
			pw_money_unit = new PopupWindow(view_unit, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// A background plus outside-touchable and focusable lets a tap outside or the back key
		// dismiss the popup.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		pw_money_unit.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window behind the popup; the dismiss listener below sets alpha
		// back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		pw_money_unit.setOutsideTouchable(true);
		pw_money_unit.setFocusable(true);

		// Shown at the bottom centre of the window, using the clicked view's parent as the anchor
		// for its window token.
		pw_money_unit.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,	0);
		pw_money_unit.update();
		// Set again on every show, replacing the previous listener with an identical one.
		pw_money_unit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
	}
	
	public void initPopupWindow_process(View v) {
		if (pw_process == null) {
			pw_process = new PopupWindow(view_process, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		pw_process.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		pw_process.setOutsideTouchable(true);
		pw_process.setFocusable(true);

		pw_process.showAtLocation(((View) v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,	0);
		pw_process.update();
		pw_process.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
	}
	
	/**
	 * Stages 1 to 4 set the stage label and close the popup; any other value does nothing.
	 * pw_process is already built here because its buttons are only reachable inside the shown
	 * popup.
	 */
	public void setprocess(int stage) {
		switch (stage) {
		case 1:
			bt_choose.setText("精炼创意中");
			pw_process.dismiss();
			break;
			
		case 2:
			bt_choose.setText("组建团队中");
			pw_process.dismiss();
			break;
			
		case 3:
			bt_choose.setText("产品开发中");
			pw_process.dismiss();
			break;
		case 4:
			bt_choose.setText("正式运营中");
			pw_process.dismiss();
			
			break;
		}
	}

	
	public void setUnit(int option) {
		// The null check is needed because convertMoney and changeUnit can call this before the
		// unit popup was ever shown.
		if (pw_money_unit != null) {
			pw_money_unit.dismiss();
		}
		// Options outside 1 to 3 leave both unit and label unchanged.
		switch (option) {
		case 1:
			unit = 1000;
			bt_money_unit.setText("千元");
			break;
		case 2:
			unit = 10000;
			bt_money_unit.setText("万元");
			break;
		case 3:
			unit = 100000000;
			bt_money_unit.setText("亿元");
			break;
		}
	}
	
	public void onClickBt_dir(int i) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. A missing which_dir extra defaults to 1, so
		// the text goes into the first field.
		if(resultCode==RESULT_OK){
			String dir = data.getStringExtra("dir");
			switch (data.getIntExtra("which_dir", 1)) {
			case 1:
				bt_dir_1.setText(dir);
				break;
			case 2:
				bt_dir_2.setText(dir);
				break;
			}
		}
	}

	/**
	 * Returns both direction texts under projectDir_1 and projectDir_2, then closes the screen.
	 */
	protected void onClickBt_back() {

		Intent intent = new Intent();
		intent.putExtra("projectDir_1", bt_dir_1.getText().toString());
		intent.putExtra("projectDir_2", bt_dir_2.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void onClickBt_save() {
		dialog.show();
	}

	public void closeDialog() {
		dialog.dismiss();
	}
	
	
	/**
	 * Picks the largest unit the amount reaches and divides by it: "25000" gives 2.5 in 万元, and
	 * "500" gives 0.5 in 千元. Empty or "null" input counts as 0 and selects 千元. Non-numeric text
	 * makes parseDouble throw NumberFormatException.
	 */
	public double convertMoney(String money){
		double m = 0;
		if (!money.equals("") && !money.equals("null")) {
			m = Double.parseDouble(money);
		}
		if (m >= 100000000) {
			m = m / 100000000;
			bt_money_unit.setText("亿元");
			setUnit(3);
		} else if (m >= 10000) {
			m = m / 10000;
			bt_money_unit.setText("万元");
			setUnit(2);
		} else {
			m = m / 1000;
			bt_money_unit.setText("千元");
			setUnit(1);
		}
		return m;
	}
	
	/**
	 * Maps a unit label back to its option; an unknown label leaves the current unit unchanged.
	 */
	public void changeUnit(String unit){
		if (unit.equals("千元")) {
			setUnit(1);
		}else if (unit.equals("万元")) {
			setUnit(2);
		}else if (unit.equals("亿元")) {
			setUnit(3);
		}
	}

	class OnClickButton implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids from both popup layouts and the dialog arrive here too, since all of them share
			// this listener.
			switch (v.getId()) {
			case R.id.bt_back:
				onClickBt_back();
				break;
			case R.id.bt_dir_1:
				onClickBt_dir(1);
				break;
			case R.id.bt_dir_2:
				onClickBt_dir(2);
				break;
			case R.id.bt_confirm:
				onClickBt_save();
				break;
			case R.id.bt_choose:
				initPopupWindow_process(v);
				break;
			case R.id.bt_moneyunit:
				initPopupWindow_unit(v);
				break;
			case R.id.tv_close:
				closeDialog();
				break;
			case R.id.bt_idea:
				setprocess(1);
				break;
			case R.id.bt_organ:
				setprocess(2);
				break;
			case R.id.bt_develop:
				setprocess(3);
				break;
			case R.id.bt_run:
				setprocess(4);
				break;
			case R.id.bt_qian:
				setUnit(1);
				break;
			case R.id.bt_wang:
				setUnit(2);
				break;
			case R.id.bt_yi:
				setUnit(3);
				break;
			} 
		}
	}
}
