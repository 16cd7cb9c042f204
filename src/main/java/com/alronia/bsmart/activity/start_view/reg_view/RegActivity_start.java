/*
 * Shows the first registration screen: a protocol text with a tappable tail, plus buttons that
 * lead to phone registration or to login. onCreate binds the views first, then attaches one shared
 * click listener, then builds the protocol span. Both later steps read the fields that the first
 * one fills, so that order must hold. The listener routes taps by view id: the title image closes
 * the screen, the phone button opens the phone registration screen above this one, and the account
 * button opens login and closes this screen.
 */
package com.alronia.bsmart.activity.start_view.reg_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.start_view.LogActivity;

/**
 * regactivity的第一个界面
 */
public class RegActivity_start extends Activity {
	private TextView tv_readprotocol;
	private Button bt_regbyphone, bt_hasaccount;
	private ImageView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_start);
         findView();
         setListener();
         initData();
	}

	private void initData() {
		String protocol=getResources().getString(R.string.protocol);
		ClickableSpan clickableSpan=new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				Toast.makeText(RegActivity_start.this, "protocoal", Toast.LENGTH_SHORT).show();
				
			}
		};
		SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(protocol);
		
		// The span runs from index 20 to the end of the protocol string, so that string must be at
		// least 20 characters long or setSpan throws; tapping the span shows a short toast.
		spannableStringBuilder.setSpan(clickableSpan, 20,protocol.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
		tv_readprotocol.setText(spannableStringBuilder);
		// Without a link movement method a tap never reaches the clickable span.
		tv_readprotocol.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	private void setListener() {
		onClickButton listener=new onClickButton();
		bt_regbyphone.setOnClickListener(listener);
		tv_readprotocol.setOnClickListener(listener);
		bt_hasaccount.setOnClickListener(listener);
		tv_title.setOnClickListener(listener);
		
		
	}

	private void findView() {
		bt_regbyphone=(Button)findViewById(R.id.bt_regbyphone);
		tv_readprotocol=(TextView)findViewById(R.id.tv_readprotocal);
		bt_hasaccount=(Button)findViewById(R.id.bt_hasAccount);
		tv_title=(ImageView)findViewById(R.id.tv_title);
		
	}
	private void onClickBt_regbyphone() {
		Intent intent=new Intent(RegActivity_start.this, RegActivity_phone.class);
		startActivity(intent);
		
	}
	private void onClickBt_readprotocol() {
		
	}
	/**
	 * Finishing after starting login removes this screen from the back stack, so pressing back
	 * from login does not return here.
	 */
	private void onClickhasaccount() {
		Intent intent=new Intent(RegActivity_start.this,LogActivity.class);
		Bundle bundle=new Bundle();
		startActivity(intent);
		finish();
		
	}
	private class onClickButton implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title:
				finish();
				break;
			case R.id.tv_readprotocal:
				onClickBt_readprotocol();
				break;
			case R.id.bt_regbyphone:
				onClickBt_regbyphone();
				break;
			case R.id.bt_hasAccount:
				onClickhasaccount();
				break;

			default:
				break;
			}
			
		}
		
		
	}

}
