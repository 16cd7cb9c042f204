/*
 * Keeps an in-memory list of team members, each a map holding a name and a position, and shows it
 * through MemberAdapter. The add text opens a dialog, and its button appends a member. Tapping a
 * member offers either its CV or removal, and memberNum plus the heading are updated after every
 * add or remove. findViews must run before initList and setListener, because both use the views
 * and the dialog it creates.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagementActivity extends Activity {
	TextView back = null;
	TextView addText = null;
	TextView groundNumber = null;
	ListView memberCVList = null;
	ArrayList<HashMap<String,Object>> memberContentList = null;
	HashMap<String,Object> memberContentMap = null;
	MemberAdapter memberAdapter = null;
	View dialog_add_cv;
	/**
	 * Matches memberContentList's size: it goes up by one per add and down by one per removal, so
	 * three adds show "团队成员：3人".
	 */
	int memberNum = 0;
	boolean isFromStartupCircle = false;
	/**
	 * Index 0 opens the member's CV and index 1 removes the member, matching the which check in
	 * the click dialog.
	 */
	String[] item={"成员简历","移除成员"};
	int require = 0;
	CustomerDialog dialog;
	Button bt_add_cv;
	EditText et_cv_name,et_cv_position;
	ImageView im_cv;
	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_management);
		findViews();
		initList();
		setListener();
	}
	private void initList(){
		memberContentList = new ArrayList<HashMap<String,Object>>();
		memberAdapter = new MemberAdapter(this, memberContentList);
		memberCVList.setAdapter(memberAdapter);
	}
	private void findViews(){
		// Inflated with no parent so that CustomerDialog can use it as its content; the button and
		// the two text fields are looked up inside this view, not in the activity layout.
		dialog_add_cv=getLayoutInflater().inflate(R.layout.add_cv_view, null);
		dialog=new CustomerDialog(ManagementActivity.this, dialog_add_cv, R.style.Theme_AppCompat_Dialog,220, 240);
		bt_add_cv=(Button)dialog_add_cv.findViewById(R.id.bt_add_cv);
		et_cv_name=(EditText)dialog_add_cv.findViewById(R.id.et_cv_name);
		et_cv_position=(EditText)dialog_add_cv.findViewById(R.id.et_cv_position);
		groundNumber = (TextView)findViewById(R.id.GroupNumber);
		back = (TextView)findViewById(R.id.BackButton);
		addText = (TextView)findViewById(R.id.AddText);
		memberCVList = (ListView)findViewById(R.id.MemberCVList);
	}
	private void setListener(){
		// The long-click listener is attached only when the flag is false, and the flag keeps its
		// initial false in this class.
		if(!isFromStartupCircle){
			memberCVList.setOnItemLongClickListener(new MemberCVListLongClickListener());
		}
		memberCVList.setOnItemClickListener(new MemberCVListClickListener());
		addText.setOnClickListener(new AddTextListener());
		bt_add_cv.setOnClickListener(new AddCVListener());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	class MemberCVListLongClickListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				final int position, long id) {
			// Returning true consumes the long press, so it is not also handled as a click.
			return true;
		}
	}
	class MemberCVListClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// 成员简历 opens the member's CVActivity; 移除成员 drops the member from the list.
			new AlertDialog.Builder(ManagementActivity.this).setItems(item, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						Intent intent = new Intent(ManagementActivity.this, CVActivity.class);
						// memberid is the list position, so removing a member shifts the id of
						// every member after it.
						intent.putExtra("memberid", position);
						intent.putExtra("membername", (String) memberContentList.get(position).get("name"));
						startActivity(intent);
					}else{
						memberContentList.remove(position);
						memberAdapter.notifyDataSetChanged();
						groundNumber.setText("团队成员："+(--memberNum)+"人");
					}
				}
			}).show();
		}
	}
	class AddTextListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			dialog.show();
		}		
	}
	class AddCVListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A new map is made for each add so entries never share one map. The text fields are
			// not cleared, so reopening the dialog shows the last input, and empty or duplicate
			// names are accepted.
			memberContentMap = new HashMap<String,Object>();
			memberContentMap.put("name", et_cv_name.getText().toString());
			memberContentMap.put("position", et_cv_position.getText().toString());
			memberContentList.add(memberContentMap);
			memberAdapter.notifyDataSetChanged();
			groundNumber.setText("团队成员："+(++memberNum)+"人");
			dialog.dismiss();
		}
	}

}
