/*
 * Takes the user's name and opens the password screen when the field is not empty; the title image
 * closes this screen. Pressing back twice leaves registration for the start screen.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.start_view.StartActivity;

public class RegActivity_name extends Activity {
	private Button bt_name;
	private EditText et_name;
	private ImageView im_title;
	/**
	 * Back presses since the last exit prompt; 0 means the next press only shows the warning.
	 */
	private int back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_name);
		bt_name=(Button)findViewById(R.id.bt_name);
		bt_name.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onClickBt_name();
			}
		});
		
		et_name=(EditText)findViewById(R.id.et_name);
		im_title=(ImageView)findViewById(R.id.im_title);
		im_title.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				RegActivity_name.this.finish();
			}
		});
	}
	public void onClickBt_name(){
		if(et_name.getText().toString().isEmpty()){
			Toast.makeText(this, "请填写你的姓名", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this,RegActivity_password.class);
			startActivity(intent);
			
		}
	}
	//判断是否点击返回键，并弹出返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// The first back press shows the warning, counts it, and returns false without passing the
		// key on. A second press at any later time resets the counter, opens the start screen and
		// finishes this one. Keys other than back get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(back<=0){							 //定义的这个back用于判断返回键是不是点了两次
				Toast.makeText(this, "你确定要退出注册，那再按一次回到主页面", Toast.LENGTH_LONG).show();
				back++;	
			}else {
				back=0;								//回到原点
				Intent myIntent = new Intent(this, StartActivity.class);  //如果点了两次返回主页面
				startActivity(myIntent);
				this.finish(); 
				result=super.onKeyDown(keyCode, event);
			}
		} else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
