/*
 * Shows two risk answers that open EditActivity for editing. Each tap passes the question title,
 * the current text and a position of 1 or 2, and a RESULT_OK reply writes the returned content
 * into the view at the returned position. findViews runs first so that setLinstener and the back
 * handler have views to attach to.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class RiskActivity extends Activity{
	TextView back = null;
	TextView ans1 = null;
	TextView ans2 = null;

	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_risk);
		findViews();
		setLinstener();
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				RiskActivity.this.finish();
			}
		});
		initData();
	}

	public void initData(){
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(resultCode==RESULT_OK){
			// A missing "index" extra becomes 1, updating the first answer. Any value other than 1
			// or 2 changes nothing.
			int index=data.getIntExtra("index",1);
			switch (index){
			case 1:
				ans1.setText(data.getStringExtra("content"));
				break;
			case 2:
				ans2.setText(data.getStringExtra("content"));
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

	}

	/**
	 * Created once per answer view, so its intent is reused only for that view and each tap
	 * rewrites the same extras.
	 */
	class TextListener implements View.OnClickListener{
		Intent intent=new Intent(RiskActivity.this,EditActivity.class);
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.Answer1:
				intent.putExtra("title",getResources().getString(R.string.risk_question1));
				intent.putExtra("in_index", 1);
				intent.putExtra("content",ans1.getText());
				break;
			case R.id.Answer2:
				intent.putExtra("title",getResources().getString(R.string.risk_question2));
				intent.putExtra("in_index", 2);
				intent.putExtra("content",ans2.getText());
				break;
			default:
				break;
			}
			startActivityForResult(intent, 0);
		}
		
	}
	private void setLinstener(){
		ans1.setOnClickListener(new TextListener());
		ans2.setOnClickListener(new TextListener());
	}

	/**
	 * Returns placeholder text for "" or "null", and otherwise returns the content as given. Null
	 * input throws at equals.
	 */
	public String isEmptyOfContent(String content){
		if(content.equals("null")||content.equals("")){
			return "你还未填写";
		}
		else
			return content;
	}
}
