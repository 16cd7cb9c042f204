/*
 * A screen with three answer fields. Tapping a field opens EditActivity with its number, 1 to 3,
 * and its current text. The edited text comes back under "index" and "content" and is written into
 * the matching field.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class BusinessActivity extends Activity{
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;
	TextView ans3 = null;
	
	public void onCreate(Bundle savedInstanceStat)
	{
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_business);
		findViews();
		setListener();
		// Returns RESULT_OK with an empty intent to whatever started this screen.
		back.setOnClickListener(new View.OnClickListener(){ 
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			};
		});
		initData();
	}
	public void initData()
	{
		 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		// Only the result code is checked; every request from here uses code 0.
		if(resultCode==RESULT_OK)
		{
			// A result without "index" defaults to 1 and updates the first answer.
			int index = data.getIntExtra("index", 1);
			switch(index)
			{
			case 1:
				ans1.setText(data.getStringExtra("content"));
				break;
			case 2:
				ans2.setText(data.getStringExtra("content"));
				break;
			case 3:
				ans3.setText(data.getStringExtra("content"));
				break;
			default:
				break;
			}
		}
	}
	
	private void findViews()
	{
		back = (TextView)findViewById(R.id.BackButton);
		ans1 = (TextView)findViewById(R.id.Answer1);
		ans2 = (TextView)findViewById(R.id.Answer2);
		ans3 = (TextView)findViewById(R.id.Answer3);
	}
	private void setListener()
	{
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
		ans3.setOnClickListener(new TextListener());
	}
	
	/**
	 * Returns the prompt text for an unfilled answer; EditActivity compares against the same text
	 * so it does not prefill the prompt.
	 */
	public String isEmptyOfContent(String content)
	{
		// Both the literal "null" and an empty string count as unfilled. content must not be null.
		if(content.equals("null")||content.equals(""))
			return "你还未填写";
		return content;
	}
	
	class TextListener implements View.OnClickListener
	{
		Intent intent;
		TextListener()
		{
			// Each field's listener reuses one intent across taps, so every tap overwrites its
			// extras.
			intent = new Intent(BusinessActivity.this,EditActivity.class);
		}
		public void onClick(View v) {
			// Any view other than Answer1 or Answer2 maps to 3.
			intent.putExtra("in_index", v.getId() == R.id.Answer1 ? 1 : v.getId() == R.id.Answer2 ? 2 : 3);
			// The text is sent as a CharSequence; EditActivity reads it back with
			// getCharSequenceExtra.
			intent.putExtra("content", ((TextView) v).getText());
			startActivityForResult(intent, 0);
		}
	}
}
