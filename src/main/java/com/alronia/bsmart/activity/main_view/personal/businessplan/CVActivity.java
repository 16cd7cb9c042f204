/*
 * A member's work-experience list, held only in memory in cvContentList. CVAdapter shares that
 * list and draws it. The add button opens EditCVActivity with request 1, prefilled with the
 * current month. Tapping a row opens the editor with request 0 and that row's fields. The editor's
 * result is built into a new map and inserted at, or put in place of, the entry at exp_index. When
 * opened with isFromStartupCircle, the add button is hidden and rows are not clickable, so the
 * list is read-only.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CVActivity extends Activity {
	TextView backButton = null;
	TextView addExpButton = null;
	TextView tv_mem_name;
	ListView cvList = null;
	/**
	 * Set just before the editor is launched and read in onActivityResult to know which slot the
	 * result fills.
	 */
	int exp_index = 0;
	int cvNumber = 0;
	int memberId;
	String mem_name;
	/**
	 * The same list object is handed to CVAdapter, so changes here are what the list view shows.
	 */
	ArrayList<HashMap<String, Object>> cvContentList =null;
	HashMap<String, Object> cvContentMap =null;
	CVAdapter cvAdapter = null;
	String item[] = {"编辑简历","删除简历"};
	
	
	
	int require = 0;
	
	Boolean isFromStartupCircle = false;

	public void onCreate(Bundle savedInstanceStat) {
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_cv);
		
		Intent intent = getIntent();
		// Defaults to -1 when absent, and is passed on to the editor unchanged.
		memberId = intent.getIntExtra("memberid", -1);
		mem_name = intent.getStringExtra("membername");
		cvContentList = new ArrayList<HashMap<String,Object>>();
		cvAdapter = new CVAdapter(this, cvContentList);
		require = 0;
		
		
		
		findViews();
		
		// This must be read before setListener runs, because setListener checks it to decide
		// whether rows are clickable.
		isFromStartupCircle = getIntent().getBooleanExtra("isFromStartupCircle", 
				false);

		if(isFromStartupCircle){
			addExpButton.setVisibility(View.GONE);
		}else{
			addExpButton.setVisibility(View.VISIBLE);
		}
		
		setListener();
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_mem_name.setText(mem_name);
		initList();
	}
	
	
	private void initList()
	{
			System.out.println("cvNumber="+cvNumber);
			cvList.setAdapter(cvAdapter);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is used; the request code only decides between insert and replace.
		if(resultCode == RESULT_OK)
		{
			cvContentMap = null;
			cvContentMap = new HashMap<String, Object>();
			cvContentMap.put("startYear", data.getStringExtra("startYear"));
			cvContentMap.put("startMonth", data.getStringExtra("startMonth"));
			cvContentMap.put("endYear", data.getStringExtra("endYear"));
			cvContentMap.put("endMonth", data.getStringExtra("endMonth"));
			cvContentMap.put("company", data.getStringExtra("company"));
			cvContentMap.put("position", data.getStringExtra("position"));
			cvContentMap.put("location", data.getStringExtra("location"));
			cvContentMap.put("detail", data.getStringExtra("detail"));
			// rid is stored as a String, and a missing value becomes "-1"; startEditCVActivity
			// parses it back with Integer.parseInt.
			cvContentMap.put("rid", String.valueOf(data.getIntExtra("rid", -1)));

			// An edit (request 0) replaces the entry whose position startEditCVActivity saved in
			// exp_index; a new entry (request 1) goes at exp_index, the end of the list.
			if (requestCode == 0) {
				cvContentList.remove(exp_index);
			}
			cvContentList.add(exp_index, cvContentMap);
			
			// Setting the adapter again redraws the list with the new or replaced entry.
			cvList.setAdapter(cvAdapter);
		}
	}

	private void findViews() {
		backButton = (TextView) findViewById(R.id.BackButton);
		addExpButton = (TextView) findViewById(R.id.AddExpButton);
		cvList = (ListView) findViewById(R.id.CVList);
		tv_mem_name = (TextView) findViewById(R.id.tv_membername);
	}

	private void setListener() {
		// Rows stay unclickable in read-only mode.
		if(isFromStartupCircle == false){
			cvList.setOnItemClickListener(new CVListClickListener());
		}
		addExpButton.setOnClickListener(new AddExpListener());
	}

	class AddExpListener implements View.OnClickListener {
		public void onClick(View v) {
			require++;
			// A new entry starts and ends this month until the editor changes it.
			exp_index = cvContentList.size();
			Calendar now = Calendar.getInstance();
			String year = String.valueOf(now.get(Calendar.YEAR));
			// Calendar.MONTH counts from zero, so March gives 2 and is sent as "3".
			String month = String.valueOf(now.get(Calendar.MONTH) + 1);
			Intent intent = new Intent(CVActivity.this, EditCVActivity.class);
			intent.putExtra("memberid", memberId);
			intent.putExtra("startYear", year);
			intent.putExtra("startMonth", month);
			intent.putExtra("endYear", year);
			intent.putExtra("endMonth", month);
			startActivityForResult(intent, 1);
		}
	}

	public void startEditCVActivity(int position) {
		Intent intent = new Intent(CVActivity.this,
				EditCVActivity.class);
		// Recorded so the result from request 0 replaces this row.
		exp_index=position;
		// cvid is just the list position.
		intent.putExtra("cvid", position);
		// Every entry is built by onActivityResult with rid as a numeric string, so this parse
		// succeeds for them.
		intent.putExtra("rid", Integer.parseInt((String) cvContentList.get(position).get("rid")));
		intent.putExtra("memberid", memberId);
		intent.putExtra("startYear", (String) cvContentList.get(position).get("startYear"));
		intent.putExtra("startMonth", (String) cvContentList.get(position).get("startMonth"));
		intent.putExtra("endYear", (String) cvContentList.get(position).get("endYear"));
		intent.putExtra("endMonth", (String) cvContentList.get(position).get("endMonth"));
		intent.putExtra("company", (String) cvContentList.get(position).get("company"));
		intent.putExtra("position", (String) cvContentList.get(position).get("position"));
		intent.putExtra("detail", (String) cvContentList.get(position).get("detail"));
		intent.putExtra("location", (String) cvContentList.get(position).get("location"));
		startActivityForResult(intent, 0);
	}

	class CVListClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startEditCVActivity(position);
		}
	}
	

}
