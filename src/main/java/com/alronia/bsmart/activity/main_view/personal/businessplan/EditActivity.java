/*
 * A one-field text editor. It reads in_index, title and content from the launching intent. Save
 * returns the index and the typed text with RESULT_OK; back closes without setting a result, so
 * the caller receives RESULT_CANCELED and keeps its old text.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;

public class EditActivity extends Activity{
	EditText editProject = null;
	TextView back = null;
	TextView save = null;
	TextView tv_title;
	String content = "";
	String title;
	int ex_index;
	int in_index;
	Intent intent;
	
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_editproject);
		findViews();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The section reads the answer number back under "index".
				setResult(RESULT_OK, new Intent().putExtra("index", in_index).putExtra("content", editProject.getText().toString()));
				finish();
			}
		});
		
		intent = getIntent();
		ex_index = intent.getIntExtra("ex_index", 1);
		// A missing in_index defaults to 1, so the saved text would go to the first answer.
		in_index = intent.getIntExtra("in_index", 1);
		title = intent.getStringExtra("title");
		// Prefilling is skipped when the content equals the prompt text, so the prompt is not
		// saved back as an answer.
		if(!"你还未填写".equals(intent.getCharSequenceExtra("content")))
			editProject.setText(intent.getCharSequenceExtra("content"));
		tv_title.setText(title);
		
	}
	
	private void findViews()
	{
		editProject = (EditText)findViewById(R.id.EditProject);
		back = (TextView)findViewById(R.id.BackButton);
		save = (TextView)findViewById(R.id.SaveButton);
		tv_title=(TextView)findViewById(R.id.tv_title);
	}

}
