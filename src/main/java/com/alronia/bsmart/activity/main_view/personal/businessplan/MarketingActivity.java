/*
 * Shows four marketing answers. A tap opens EditActivity with the answer's index, current text and
 * a question title from string resources. The edited text returns through onActivityResult, where
 * the returned index picks which answer view is updated.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class MarketingActivity extends Activity {
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;
	TextView ans3 = null;
	TextView ans4 = null;
	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_marketing);
		findViews();
		setListener();
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}	
		});
		initData();
	}
	
	
	/**
	 * Treats empty text or the literal "null" as unfilled. content must not be null.
	 */
	public String isEmptyOfContent(String content){
		if(content.equals("null")||content.equals("")){
			return "你还未填写";
		}
		else{
			return content;
		}
	}
	public void initData(){
	}
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data){
	   if(resultCode == RESULT_OK){
		   // A missing "index" counts as 1; only 1–4 update a view, and a non-OK result changes
		   // nothing.
		   switch(data.getIntExtra("index", 1)){
		   case 1:
			   ans1.setText(data.getStringExtra("content"));
			   break;
		   case 2:
			   ans2.setText(data.getStringExtra("content"));
			   break;
		   case 3:
			   ans3.setText(data.getStringExtra("content"));
			   break;
		   case 4:
			   ans4.setText(data.getStringExtra("content"));
			   break;
		   }
	   }
   }
	private void findViews(){
		back = (TextView)findViewById(R.id.BackButton);
		ans1 = (TextView)findViewById(R.id.Answer1);
		ans2 = (TextView)findViewById(R.id.Answer2);
		ans3 = (TextView)findViewById(R.id.Answer3);
		ans4 = (TextView)findViewById(R.id.Answer4);
	}
	private void setListener(){
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
		ans3.setOnClickListener(new TextListener());
		ans4.setOnClickListener(new TextListener());
	}
	/**
	 * One listener per answer view, each reusing its own Intent, so every click overwrites that
	 * Intent's title, index and content.
	 */
	class TextListener implements View.OnClickListener{

		Intent intent = new Intent(MarketingActivity.this, EditActivity.class);
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.Answer1:
				intent.putExtra("title", getResources().getString(R.string.marketing_question1));
				intent.putExtra("in_index", 1);
				// The answer view's CharSequence is passed as is, so EditActivity opens on the
				// text currently shown.
				intent.putExtra("content", ans1.getText());
				break;
			case R.id.Answer2:
				intent.putExtra("title", getResources().getString(R.string.marketing_question2));
				intent.putExtra("in_index", 2);
				intent.putExtra("content", ans2.getText());
				break;
			case R.id.Answer3:
				intent.putExtra("content", ans3.getText());
				intent.putExtra("title", getResources().getString(R.string.marketing_question3));
				intent.putExtra("in_index", 3);
				break;
			case R.id.Answer4:
				intent.putExtra("content", ans4.getText());
				intent.putExtra("title", getResources().getString(R.string.marketing_question4));
				intent.putExtra("in_index", 4);
				break;
			
			}
			// Every answer uses request code 0, so results are matched only by their index extra.
			startActivityForResult(intent, 0);
		}
	}
}
