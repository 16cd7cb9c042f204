/*
 * Shows the activity_publish_service layout; back, given any View, finishes the activity.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alronia.bsmart.R;

public class PublishServiceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_service);
	}
	
	public void back(View v){
		finish();
	}
}
