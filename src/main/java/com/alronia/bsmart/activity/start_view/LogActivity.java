/*
 * Login screen that prefills the stored credentials from LoginController and checks that both
 * fields are non-empty. It then passes them to tryLog and opens MainTabActivity on success. While
 * the screen is created it also starts and binds MsgService, and it unbinds in onDestroy. Taps on
 * the four controls go through one listener that dispatches on the view id.
 */
package com.alronia.bsmart.activity.start_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.service.MsgService;
import com.alronia.bsmart.activity.start_view.reg_view.RegActivity_start;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

public class LogActivity extends Activity  {
	private Button bt_next;																			//登录按钮
	private EditText et_account;																	//登录账号
	private EditText et_password;																	//登录密码
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	private ImageView img_title;
	private TextView tv_close;
	private TextView tv_reg;																		//注册
	private TextView tv_forget;																		//忘记密码
	private int Require = 0;
	private LoginController loginController;
	private ProgressDialog progressDialog;
	private ServiceConnection sc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		//初始化提示框
		progressDialog = new ProgressDialog(this);
		findView();
		setListener();
		// initData runs after findView, so the EditText fields already exist when they are filled.
		initData();
	}

	/**
	 * Prefills both fields from what LoginController returns, so a user who logged in before can
	 * just press the button.
	 */
	private void initData() {
		loginController = new LoginController();
		et_account.setText(loginController.getAccount());
		et_password.setText(loginController.getPassword());
	}

	/**
	 * Besides looking up views, it starts MsgService so the service outlives this activity's
	 * binding. It then binds with an empty connection. The bind keeps the service tied to this
	 * screen, and it sets sc, which onDestroy needs.
	 */
	private void findView() {
		bt_next = (Button) findViewById(R.id.bt_next);
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_ps);
		img_title = (ImageView) findViewById(R.id.img_title);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
//		开启后台服务
		Intent intent = new Intent(this, MsgService.class);
		startService(intent);
		sc  = new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		bindService(intent,sc, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in findView; sc is assigned there, so it is non-null
		// here.
		unbindService(sc);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener(){
		onClickButton onClickButton = new onClickButton();
		bt_next.setOnClickListener(onClickButton);
		img_title.setOnClickListener(onClickButton);
		tv_reg.setOnClickListener(onClickButton);
		tv_forget.setOnClickListener(onClickButton);
		
	} 

	/**
	 * 继续按钮
	 */
	private void clickBtNext() {
		// The dialog is shown before validation, so both branches below must dismiss it.
		progressDialog.show();
		progressDialog.setMessage("请稍候……");
		String account = et_account.getText().toString(), password = et_password.getText().toString();

		// Only zero-length input is rejected; a field holding just spaces passes and goes to
		// tryLog.
		if(account.isEmpty() || password.isEmpty()) {
			progressDialog.dismiss();
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
		else{
			// The callback dismisses the dialog for every code, including the unhandled default,
			// so it never stays on screen.
			loginController.tryLog(account, password, new ContextCallback() {
				@Override
				public void response(int code, Object result) {
					progressDialog.dismiss();
					switch (code){
						// -1 signals a network error, and result carries its description.
						case -1: Toast.makeText(LogActivity.this, "网络错误："+result, Toast.LENGTH_LONG).show(); break;				//error
						case LoginController.LOGIN_FAIL: Toast.makeText(LogActivity.this, "登录失败："+result, Toast.LENGTH_SHORT).show(); break;	//request failed
						case LoginController.LOGIN_SUCC:																										//success
							Intent intent = new Intent(LogActivity.this, MainTabActivity.class);
							startActivity(intent);
							// Finishing removes the login screen from the back stack, so Back from
							// the main tabs does not return here.
							finish();
							Toast.makeText(LogActivity.this, result + "", Toast.LENGTH_SHORT).show();
							break;
						default:break;
					}
				}
			});
		} 
		
	}

	/**
	 * 取消按钮
	 */
	private void clickImTitle(){
		Intent myIntent = new Intent(this, StartActivity.class);
		startActivity(myIntent);
		// No entry animation for StartActivity; this screen leaves through the fade-out animation.
		overridePendingTransition(R.anim.none, R.anim.opacity_1_0);
		finish();
	}

	/**
	 * 注册按钮
	 */
	private void clickTvReg(){
		Intent intent =  new Intent(this, RegActivity_start.class);
		startActivity(intent);
	}

	/**
	 * 忘记密码
	 */
	private void clickTvForget(){
		Intent intent = new Intent(this, ForgetActivity.class);
		startActivity(intent);
	}

	/**
	 * One shared listener; ids other than the four registered controls fall through to default and
	 * do nothing.
	 */
	private class onClickButton implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.bt_next: clickBtNext(); break;
				case R.id.img_title: clickImTitle(); break;
				case R.id.tv_forget: clickTvForget(); break;
				case R.id.tv_reg: clickTvReg(); break;
				default: break;
			}
		}
	}

}
