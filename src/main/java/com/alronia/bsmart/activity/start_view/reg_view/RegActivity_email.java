/*
 * Registration by email: the typed address is checked through LoginController, and a passing check
 * opens the password screen. Focusing the field fades out and hides the switch-to-phone button.
 * Tapping the background layout clears that focus, which fades the button back in. The phone
 * button, the login link and the title image each open their screen and finish this one.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.activity.start_view.StartActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

public class RegActivity_email extends Activity {
	private Button bt_email;
	private Button bt_phone;
	private EditText et_mail;
	private TextView tv_log;
	private ImageView tv_title;
	LoginController loginController ;
	RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_email);
		loginController = new LoginController() ;
		et_mail = (EditText) findViewById(R.id.et_email);
		bt_email =(Button)findViewById(R.id.bt_email);
		bt_phone =(Button)findViewById(R.id.bt_phone);
		rl = (RelativeLayout) findViewById(R.id.rl);
		bt_email.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onClickBt_mail();
			}

		});
		// Taps outside the field drop its focus, which runs the focus listener below and brings
		// the phone button back.
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_mail.clearFocus();
			}
		});

		et_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fades from opaque to clear over 500 ms, then GONE also frees the button's layout
				// space. Losing focus runs the reverse fade and makes the button VISIBLE again.
				if (hasFocus) {
					AlphaAnimation aa = new AlphaAnimation(1, 0);//透明度动画  
					aa.setDuration(500);
					bt_phone.startAnimation(aa);
					bt_phone.setVisibility(View.GONE);
				}
				else {
					AlphaAnimation aa = new AlphaAnimation(0, 1);//透明度动画  
					aa.setDuration(500);
					bt_phone.startAnimation(aa);
					bt_phone.setVisibility(View.VISIBLE);

				}
			}

		}) ;

		bt_phone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_email.this,RegActivity_phone.class);
				startActivity(intent);	
				RegActivity_email.this.finish();
			}
		});
		tv_log = (TextView)findViewById(R.id.tv_log);
		tv_log.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_email.this,LogActivity.class);
				startActivity(intent);
				RegActivity_email.this.finish();
			}
		});
		tv_title = (ImageView)findViewById(R.id.tv_title);
		tv_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_email.this,StartActivity.class);
				startActivity(intent);
				RegActivity_email.this.finish();
			}
		});	
	}	

	private void onClickBt_mail(){
		// An empty field stops here with a toast; any other text, even spaces only, goes to the
		// server check.
		if(et_mail.getText().toString().isEmpty()){
			Toast.makeText(this, "请填写你的邮箱！", Toast.LENGTH_SHORT).show();
		}else{
			// The callback state chooses the outcome, and both failure toasts append the returned
			// data to the message. On success this screen is not finished, so it stays below the
			// password screen.
			loginController.checkAccountByMail(et_mail.getText().toString(), new ContextCallback() {

				@Override
				public void response(int state, Object data) {
					switch (state) {
					case LoginController.CHECK_ACCOUNT_SUCC:
						Intent intent = new Intent(RegActivity_email.this,RegActivity_password.class);
						startActivity(intent);							
						break;
					case LoginController.CHECK_ACCOUNT_FAIL:
						Toast.makeText(RegActivity_email.this, "检测失败："+data, Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(RegActivity_email.this, "网络错误："+data, Toast.LENGTH_SHORT).show();
					default:
						break;
					}
				}
			});

		}

	}

}
