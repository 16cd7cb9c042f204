/*
 * Shows five product answers and lets each one be edited in EditActivity. Tapping an answer builds
 * an intent that carries its question title from string resources, its current text and its
 * position from 1 to 5, then starts EditActivity for a result. When the editor returns RESULT_OK,
 * onActivityResult reads a position and new content from the returned intent and writes the
 * content into the matching answer view. findViews must run before setListener and before the back
 * handler is attached, because both use the fields it fills.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class ProductActivity extends Activity{
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;
	TextView ans3 = null;
	TextView ans4 = null;
	TextView ans5 = null;

	@Override
	@Deprecated
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_product);
		findViews();
		setListener();
		initData();
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				ProductActivity.this.finish();
			}
		});
	}


	public void initData(){

	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(resultCode==RESULT_OK){
			// A missing "index" extra defaults to 1, so that result lands in the first answer.
			// Values outside 1 to 5 fall to default and change nothing. requestCode is not
			// checked.
			int index=data.getIntExtra("index",1);
			switch (index){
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
			case 5:
				ans5.setText(data.getStringExtra("content"));
				break;
			default:
				break;
			}
		}
	}

	private void findViews(){
		back = (TextView) findViewById(R.id.BackButton);
		ans1 = (TextView) findViewById(R.id.Answer1);
		ans2 = (TextView) findViewById(R.id.Answer2);
		ans3 = (TextView) findViewById(R.id.Answer3);
		ans4 = (TextView) findViewById(R.id.Answer4);
		ans5 = (TextView) findViewById(R.id.Answer5);

	}

	/**
	 * One instance is created per answer view, so its intent is reused only when the same view is
	 * tapped again, and each tap overwrites the same three extras.
	 */
	class TextListener implements View.OnClickListener{
		Intent intent=new Intent(ProductActivity.this,EditActivity.class);
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.Answer1:
				intent.putExtra("in_index",1);
				// getText() yields a CharSequence, so the content extra is stored as a
				// CharSequence rather than a String.
				intent.putExtra("content",ans1.getText());
				intent.putExtra("title",
						getResources().getString(R.string.product_question1));
				break;
			case R.id.Answer2:
				intent.putExtra("in_index",2);
				intent.putExtra("content",ans2.getText());
				intent.putExtra("title",getResources().getString(R.string.product_question2));
				break;
			case R.id.Answer3:
				intent.putExtra("title",getResources().getString(R.string.product_question3));
				intent.putExtra("in_index",3);
				intent.putExtra("content",ans3.getText());
				break;
			case R.id.Answer4:
				intent.putExtra("title",getResources().getString(R.string.product_question4));
				intent.putExtra("in_index",4);
				intent.putExtra("content",ans4.getText());
				break;
			case R.id.Answer5:
				intent.putExtra("title",getResources().getString(R.string.product_question5));
				intent.putExtra("in_index",5);
				intent.putExtra("content",ans5.getText());
				break;
			default:
				break;
			}
			// Every answer uses request code 0; the returned "index" extra, not the code, decides
			// which view is updated.
			startActivityForResult(intent, 0);
		}
		
	}
	private void setListener(){
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
		ans3.setOnClickListener(new TextListener());
		ans4.setOnClickListener(new TextListener());
		ans5.setOnClickListener(new TextListener());
	}

	/**
	 * Returns a placeholder for empty text or the literal string "null", and otherwise returns the
	 * input unchanged. A null argument would throw on equals.
	 */
	public String isEmptyOfContent(String content){
		if(content.equals("null")||content.equals("")){
			return "你还未填写";
		}
		else
			return content;
	}
}
