/*
 * Registration by phone number: the user picks an area code and types the number. A number that
 * passes the length check goes to LoginController.checkAccount, and success opens the code-check
 * screen. A TextWatcher groups the digits three, four and four with spaces, so eleven digits fill
 * 13 characters. Both the submit check and the space removal before sending rely on that layout.
 * Focusing the field hides the switch-to-email button, and a finished slide, the title image, the
 * login link and the email button each finish the screen.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.activity.start_view.StartActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;
import com.alronia.bsmart.ui.SlidingFinishLayout;

import java.util.ArrayList;
import java.util.List;

public class RegActivity_phone extends Activity{
	private EditText et_phone;
	private Button bt_phone;
	private Button bt_email;
	private TextView tv_log;
	private ImageView tv_title;

	private Spinner sp_area;
	private TextView tv_area;
	private ArrayAdapter<String> adapter;

	private LoginController loginController;

	private Boolean isExisted= false;
	private Boolean isSend= false;
	private List<String> list = new ArrayList<String>();

	SlidingFinishLayout mSlidingFinishLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		// 找到控件
		findView();
		// 设置控件的事件监听
		setListener();
		// 初始化数据
		initData();

		// 调用 父级的方法 半透明背景
		changeParentAlpha(0.4f);

		((RelativeLayout) findViewById(R.id.rl)).setLongClickable(true);

	}

	/**
	 * Runs after findView, because sp_area and mSlidingFinishLayout must already be set. When the
	 * sliding layout reports a finished slide, this screen closes.
	 */
	private void initData() {

		loginController = new LoginController();

		list.add("CN(+86)");
		list.add("FR(+01)");
		list.add("US(+02)");
		list.add("EN(+03)");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置下拉列表风格
		sp_area.setAdapter(adapter); // 添加到spinner中

		mSlidingFinishLayout.setonSlidingFinishListener(new SlidingFinishLayout.OnSlidingFinishListener() {

			@Override
			public void onSlidingFinish() {
				RegActivity_phone.this.finish();
			}
		});

		mSlidingFinishLayout.setEditText(et_phone);
		mSlidingFinishLayout.setTouchView(mSlidingFinishLayout);

	}

	private void findView() {
		// The root layout rl is the SlidingFinishLayout, used for slide-to-close and as the tap
		// target that clears focus.
		mSlidingFinishLayout = (SlidingFinishLayout) findViewById(R.id.rl);

		et_phone = (EditText) findViewById(R.id.et_phone);
		bt_phone = (Button) findViewById(R.id.bt_phone);
		bt_email = (Button) findViewById(R.id.bt_email);
		tv_title = (ImageView) findViewById(R.id.tv_title);
		tv_log = (TextView) findViewById(R.id.tv_log);
		sp_area = (Spinner) findViewById(R.id.sp_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
	}

	private void setListener() {
		mSlidingFinishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phone.clearFocus();
			}
		});



		bt_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onClickBt_phone();

			}
		});

		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {



			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AlphaAnimation aa = new AlphaAnimation(1, 0);//透明度动画  
					aa.setDuration(500);
					bt_email.startAnimation(aa);
					bt_email.setVisibility(View.GONE);
				}
				else {
					AlphaAnimation aa = new AlphaAnimation(0, 1);//透明度动画  
					aa.setDuration(500);
					bt_email.startAnimation(aa);
					bt_email.setVisibility(View.VISIBLE);

				}
			}
		});


		bt_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_phone.this, RegActivity_email.class);
				startActivity(intent);
				RegActivity_phone.this.finish();
			}
		});
		tv_log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_phone.this, LogActivity.class);
				startActivity(intent);
				RegActivity_phone.this.finish();
			}
		});
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_phone.this, StartActivity.class);
				startActivity(intent);
				RegActivity_phone.this.finish();
			}
		});
		sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// A Spinner also reports its first selection after the adapter is set, so tv_area
			// shows the first entry without a tap.
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				/* 将所选 sp_area 的值带入 tv_area 中*/
				tv_area.setText(adapter.getItem(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed, with a toast; other actions return false and
				// get default handling.
				boolean result =false;
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					Toast.makeText(RegActivity_phone.this, "done", Toast.LENGTH_SHORT).show();
					result = true;
				}
				return result;
			}
		});

		et_phone.addTextChangedListener(new TextWatcher() {
			// Where beforeTextChanged found a space missing, or -1.
			private int spaceAt = -1;

			// Adds a space when the text reaches length 3 or 8 and something sits at or after
			// start. For example, typing the 8 of 138 gives start 2 and addChar 8, so the text
			// becomes 138 plus a space, with the cursor at the end. setText runs this watcher
			// again, but the new length of 4 stops it. Deleting the space leaves addChar empty, so
			// the space is not put back.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


				String temp = s.toString();
				String addChar = temp.substring(start);				

				et_phone.getText().toString();

				if(temp.length() == 3 ||temp.length() == 8){
					if (!addChar.isEmpty()){						
						temp =temp + " ";						
						et_phone.setText(temp);
						et_phone.setSelection(temp.length());
					}
					else{
						if(temp.length() == 4 ||temp.length() == 9){
							Toast.makeText(RegActivity_phone.this, "back"+start+before+count, Toast.LENGTH_SHORT).show();
							et_phone.setText(temp.substring(0,temp.length()-1));
						}
					}
				}

			}

			// addChar is empty only when text is appended at the very end. Appending at start 3 or
			// 8 means the space there was deleted. For 138 and then 9, start is 3, and
			// afterTextChanged later makes 138 9.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				

				String temp = s.toString();
				String addChar = temp.substring(start);
				if(addChar.isEmpty()){
					if(start == 3 || start ==8){
						// Typing on after the space was deleted: the space goes in before the typed
						// digit once the edit is done, as replacing the text here would drop the digit.
						spaceAt = start;
					}				
				}



			}

			@Override
			public void afterTextChanged(Editable s) {
				// spaceAt is cleared before insert because insert runs this watcher again. On that
				// pass start 3 is before the 9, so addChar is not empty and no second space is
				// queued.
				if (spaceAt >= 0) {
					int at = spaceAt;
					spaceAt = -1;
					s.insert(at, " ");
				}
			}			



		});
		// Asks for a numeric keyboard through the raw input type only, without a digits-only key
		// listener.
		et_phone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}


	public void onClickBt_phone(){
		if (et_phone.getText().toString().isEmpty()) {
			Toast.makeText(this, "请填写你得手机号码！", Toast.LENGTH_SHORT).show();;
		}else if (et_phone.getText().toString().length()!=13) {
			Toast.makeText(this, "请填写11位手机号码！", Toast.LENGTH_SHORT).show();;
		}else {
			String phone = et_phone.getText().toString().replace(" ", "");
			loginController.checkAccount(phone, new ContextCallback() {
				@Override
				public void response(int state, Object data) {
					// Success opens the code-check screen on top of this one; the failure and
					// network toasts append the returned data.
					switch (state) {
					case LoginController.CHECK_ACCOUNT_SUCC:
						Intent intent = new Intent(RegActivity_phone.this, RegActivity_check.class);
						startActivity(intent);	
						break;
					case LoginController.CHECK_ACCOUNT_FAIL:
						Toast.makeText(RegActivity_phone.this, "检测失败："+data, Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(RegActivity_phone.this, "网络错误："+data, Toast.LENGTH_SHORT).show();
					default:
						break;
					}
				}
			});
		}
	}


	/**
	 * 调用父级别窗口的透明度，显示半透明背景
	 */
	public void changeParentAlpha(float bgAlpha) {
		// Changes something only when this activity is hosted in a parent activity: the parent
		// window's alpha becomes bgAlpha, which onCreate sets to 0.4.
		if (getParent() != null) {
			Window w = getParent().getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.alpha = bgAlpha;
			w.setAttributes(lp);
		}
	}


}
