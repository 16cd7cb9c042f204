/*
 * Final registration step: compares the password with its repeat and, when they match, sends it to
 * LoginController.tryReg. Success shows a toast and opens the login screen, and a refusal reports
 * the account as already registered. The title image returns to the start screen.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.start_view.LogActivity;
import com.alronia.bsmart.activity.start_view.StartActivity;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

public class RegActivity_password extends Activity {
	private Button bt_password;
	private EditText et_password;
	private EditText et_password_again;
	private ImageView im_title;
	private LoginController loginController ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_password);
		bt_password=(Button)findViewById(R.id.bt_password);
		bt_password.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onClickBt_password();
			}
		});
		et_password=(EditText)findViewById(R.id.et_password);
		et_password_again=(EditText)findViewById(R.id.et_password_again);
		im_title=(ImageView)findViewById(R.id.im_title);
		im_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(RegActivity_password.this,StartActivity.class);
				startActivity(intent);
				RegActivity_password.this.finish();
			}
		});	
		loginController = new LoginController() ;
	}
	public void onClickBt_password(){
		String password=et_password.getText().toString();
		String password_again=et_password_again.getText().toString();
		// Only equality is checked, so two empty fields count as matching and reach tryReg.
		if(!password.equals(password_again)){
			Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			// The state passed back picks the reaction; -1 marks a network error, and states not
			// listed are ignored.
			loginController.tryReg(password, new ContextCallback() {
				

				@Override
				public void response(int state, Object data) {

					switch (state) {
					case LoginController.REGISTER_SUCC:
						Toast.makeText(RegActivity_password.this, "注册成功", Toast.LENGTH_SHORT).show();
						// This screen is not finished, so it stays in the back stack below the
						// login screen.
						Intent intent = new Intent(RegActivity_password.this,LogActivity.class);
						startActivity(intent);		
						break;
					case LoginController.REGISTER_FAIL:
						Toast.makeText(RegActivity_password.this, "注册失败,已注册", Toast.LENGTH_LONG).show();	
						break;
					case -1:
						Toast.makeText(RegActivity_password.this, "网络错误", Toast.LENGTH_SHORT).show();
					default:
						break;
					}
				}
			});
		}

	}
}
