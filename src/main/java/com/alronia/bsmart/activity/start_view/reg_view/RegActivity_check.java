/*
 * Second registration step, which checks the typed verification code and counts down 60 seconds
 * before the code can be sent again. A Timer on a background thread posts a message every second
 * to the handler. The handler runs dealTime on the main thread, so the countdown text can change.
 * The timer field is shared by onCreate, the resend action, dealTime and onDestroy, and it is
 * replaced rather than reused after each cancel. A code the server accepts opens the password
 * screen on top of this one.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.activity.start_view.StartActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

import java.util.Timer;
import java.util.TimerTask;

public class RegActivity_check extends Activity {
	private Button bt_check ;
	private Button bt_sendagain ;
	private EditText et_check ;
	private TextView tv_time ;
	private ImageView img_title;
	private LoginController loginController ;

	/**
	 * Built while the activity is constructed on the main thread, so it is bound to that thread's
	 * looper. Every message is taken as one tick, whatever its what value.
	 */
	private Handler handler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {   
			dealTime();
		} 
	};

	private Timer timer = new Timer();
	/**
	 * Seconds left; dealTime lowers it before showing it. The first tick fires at once and shows
	 * 59, 0 shows after 60 ticks, and the next tick, about 60 seconds after scheduling, enables
	 * the button.
	 */
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_check);

		img_title = (ImageView) findViewById(R.id.img_title);
		tv_time =(TextView)findViewById(R.id.tv_time);
		bt_check =(Button)findViewById(R.id.bt_check);
		bt_sendagain = (Button)findViewById(R.id.bt_sendagain);
		// Stays disabled until the first countdown reaches 0.
		bt_sendagain.setEnabled(false);
		bt_sendagain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickBt_sendagain();
			}
		});
		bt_check.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onClickBt_check();
			}
		});
		et_check =(EditText)findViewById(R.id.et_check);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();  
				message.what = 0;
				handler.sendMessage(message);
			}
		}, 0, 1000);
		img_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_check.this,StartActivity.class);
				startActivity(intent);
				RegActivity_check.this.finish();
			}
		});
		loginController = new LoginController() ;
	}

	public void onClickBt_check(){

		getIntent().getIntExtra("type", 0);
		// The callback state picks the outcome: CHECK_CODE_SUCC moves on, CHECK_CODE_FAIL and -1
		// each show a toast, and any other state does nothing.
		loginController.checkCode(et_check.getText().toString(), new ContextCallback(){

			@Override
			public void response(int state, Object data) {

				switch (state) {				
				case LoginController.CHECK_CODE_SUCC:
					Intent intent= new Intent(RegActivity_check.this, RegActivity_password.class);
					startActivity(intent);	
					break;
				case LoginController.CHECK_CODE_FAIL:
					Toast.makeText(RegActivity_check.this, "验证错误", Toast.LENGTH_SHORT).show();
					break;	
				case -1:
					Toast.makeText(RegActivity_check.this, "网络错误", Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			}
		});

	}

	public void onClickBt_sendagain(){
		// 重新发送验证码
		RemoteApi.verify_phone(loginController.getDataManager().createRegister(), null);
		bt_sendagain.setEnabled(false);
		// A cancelled java.util.Timer takes no new tasks, so a fresh one is made and the count is
		// set back to 60 before scheduling.
		timer.cancel();
		timer = new Timer();
		time = 60;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();  
				message.what = 0;
				handler.sendMessage(message);
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left before the countdown ends stops its timer here.
		timer.cancel();
	}

	private void dealTime(){
		// Reaching 0 stops the timer and enables the resend button.
		if (time==0) {
			timer.cancel();
			bt_sendagain.setEnabled(true);
		}else {
			time--;
			tv_time.setText(String.valueOf(time));
		}
	}
}
