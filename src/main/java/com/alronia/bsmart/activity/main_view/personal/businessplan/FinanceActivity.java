/*
 * Shows three finance questions with their answers. Tapping an answer opens EditActivity with that
 * answer's index, current text and question as title, and the edited text comes back through
 * onActivityResult into the matching answer view. When the launching intent sets
 * isFromStartupCircle, the questions use their download string variants instead.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.HashMap;

public class FinanceActivity extends Activity {
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;
	TextView ans3 = null;
	TextView q1 = null;
	TextView q2 = null;
	TextView q3 = null;
	String uid = "";
	int tableType = 0;
	int index = 0;
	boolean isFromStartupCircle = false;
	HashMap<String,String> tableUrls = new HashMap<String,String>();
	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_finance);
		findViews();
		setListener();
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		Intent intent = this.getIntent();
		// Both extras are read after the views are bound and before the questions are chosen; a
		// missing flag counts as false, and a missing uid leaves the field null.
		this.isFromStartupCircle=intent.getBooleanExtra("isFromStartupCircle", false);
		this.uid = intent.getStringExtra("uid");
		if(isFromStartupCircle){
			q1.setText(getResources().getString(R.string.finance_question1_download));
			q2.setText(getResources().getString(R.string.finance_question2_download));
			q3.setText(getResources().getString(R.string.finance_question3_download));
		}
		else{
			q1.setText(getResources().getString(R.string.finance_question1));
			q2.setText(getResources().getString(R.string.finance_question2));
			q3.setText(getResources().getString(R.string.finance_question3));
		}		
	}
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data){
	   if(resultCode == RESULT_OK){
		   // The result's "index" extra picks the answer view and defaults to 1 when absent; any
		   // other index, or a non-OK result, leaves every answer unchanged.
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
		   }
	   }
   }
	private void findViews(){
		back = (TextView)findViewById(R.id.BackButton);
		ans1 = (TextView)findViewById(R.id.Answer1);
		ans2 = (TextView)findViewById(R.id.Answer2);
		ans3 = (TextView)findViewById(R.id.Answer3);
		q1 = (TextView)findViewById(R.id.QText1);
		q2 = (TextView)findViewById(R.id.QText2);
		q3 = (TextView)findViewById(R.id.QText3);
	}
	/**
	 * Each answer view gets its own listener, so this one Intent is reused on every click of that
	 * view, and each click overwrites its extras. "content" is passed as the view's CharSequence,
	 * not a String.
	 */
	class TextListener implements View.OnClickListener{
		Intent intent=new Intent(FinanceActivity.this,EditActivity.class);
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.Answer1:
				intent.putExtra("in_index", 1);
				intent.putExtra("content",ans1.getText());
				// The title is taken from the question view, so it matches whichever string set
				// onCreate chose.
				intent.putExtra("title",q1.getText().toString());
				break;
			case R.id.Answer2:
				intent.putExtra("in_index", 2);
				intent.putExtra("content",ans2.getText());
				intent.putExtra("title",q2.getText().toString());
				break;
			case R.id.Answer3:
				intent.putExtra("in_index", 3);
				intent.putExtra("content",ans3.getText());
				intent.putExtra("title",q3.getText().toString());
				break;
			default:
				break;
			}
			// Every answer uses request code 0; results are matched only by their index extra.
			startActivityForResult(intent, 0);
		}
	}
	private void setListener(){
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
		ans3.setOnClickListener(new TextListener());
	}
}
