/*
 * Shows three implementation answers. Tapping one opens EditActivity with the answer's index, its
 * current text and a question title taken from string resources. onActivityResult then puts the
 * returned text into the answer view that the returned index names.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class ImplementActivity extends Activity {
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;
	TextView ans3 = null;
	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_implement);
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
	 * Treats empty text, and the literal "null" that a null becomes when joined into a string, as
	 * unfilled and returns the placeholder. content itself must not be null.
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
		   // "index" selects the answer view and defaults to 1 when missing; values outside 1–3
		   // and non-OK results are ignored.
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
	}
	/**
	 * The listener holds one Intent for its view, so a later click on the same view overwrites the
	 * earlier extras.
	 */
	class TextListener implements View.OnClickListener{
		Intent intent=new Intent(ImplementActivity.this,EditActivity.class);
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.Answer1:
				intent.putExtra("in_index", 1);
				intent.putExtra("content",ans1.getText());
				// Question titles come from string resources here, since this layout binds no
				// question views.
				intent.putExtra("title",getResources().getString(R.string.implement_question1));
				break;
			case R.id.Answer2:
				intent.putExtra("in_index", 2);
				intent.putExtra("content",ans2.getText());
				intent.putExtra("title",getResources().getString(R.string.implement_question2));
				break;
			case R.id.Answer3:
				intent.putExtra("in_index", 3);
				intent.putExtra("content",ans3.getText());
				intent.putExtra("title",getResources().getString(R.string.implement_question3));
				break;
			default:
				break;
			}
			// All three answers share request code 0, so only the returned index tells them apart.
			startActivityForResult(intent, 0);
		}
	}
	private void setListener(){
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
		ans3.setOnClickListener(new TextListener());
	}
}
