/*
 * Edits one work-experience entry: onCreate reads the entry from the launching intent, then
 * findViews, setListeners and initData run in that order, because the later two use the views
 * findViews looks up. Tapping either time opens a MonPickerDialog that offers only year and month
 * and writes "year-month" back to the view. Picking a start also sets time_end_work, which becomes
 * the end picker's earliest date. ChangeTextListener copies the form into the fields, sets them as
 * result extras and finishes; the back button finishes without setting a result.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.GregorianCalendar;

public class EditCVActivity extends Activity {
	Intent intent;
	int memberId;
	int cvId;
	int rid;
	String time_start;
	String time_end;
	String location;
	String abstract_str;
	String company;
	String position;
	/**
	 * Midnight on the first day of the chosen start month, in epoch milliseconds; it stays 0 until
	 * a start is picked.
	 */
	long time_end_work;
	TextView backbutton = null;
	TextView changeText = null;
	TextView time1Text = null;
	TextView time2Text = null;
	EditText positionEdit = null;
	EditText companyEdit = null;
	EditText abstractEdit = null;
	EditText locationEdit = null;
	@Override
	public void onCreate(Bundle savedInstanceStat){
		super.onCreate(savedInstanceStat);
		setContentView(R.layout.activity_editcv);
		intent = getIntent();
		memberId = intent.getIntExtra("memberid", -1);
		// If an extra is absent, cvid defaults to 1 while memberid and rid default to -1; rid is
		// returned unchanged in the result.
		cvId = intent.getIntExtra("cvid", 1);
		rid = intent.getIntExtra("rid", -1);
		// Each time is joined as "year-month", e.g. "2015" and "9" give "2015-9", the form
		// ChangeTextListener later splits; a missing extra appears as the text "null".
		time_start = intent.getStringExtra("startYear") + "-" + intent.getStringExtra("startMonth");
		time_end = intent.getStringExtra("endYear") + "-" + intent.getStringExtra("endMonth");
		location = intent.getStringExtra("location");
		abstract_str = intent.getStringExtra("detail");
		company = intent.getStringExtra("company");
		position = intent.getStringExtra("position");
		findViews();
		setListeners();
		initData();
	}
	protected  void initData(){
		time1Text.setText(time_start);
		time2Text.setText(time_end);
		locationEdit.setText(location);
		abstractEdit.setText(abstract_str);
		companyEdit.setText(company);
		positionEdit.setText(position);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			String year = data.getStringExtra("year");
			String month = data.getStringExtra("month");
			String day = data.getStringExtra("day");
			switch (data.getIntExtra("time_index", 1)){
			case 1:
				time1Text.setText(year+"."+month+"."+day);
				break;
			case 2:
				time2Text.setText(year+"."+month+"."+day);
				break;
			}
		}
	}
	private void findViews(){
		backbutton = (TextView)findViewById(R.id.bt_cvback);
		changeText = (TextView)findViewById(R.id.ChangeText);
		time1Text = (TextView)findViewById(R.id.Time1Text);
		time2Text = (TextView)findViewById(R.id.Time2Text);
		positionEdit = (EditText)findViewById(R.id.PositionEdit);
		companyEdit = (EditText)findViewById(R.id.CompanyEdit);
		abstractEdit = (EditText)findViewById(R.id.AbstractEdit);
		locationEdit = (EditText)findViewById(R.id.LocationEdit);
	}
	private void setListeners(){
		changeText.setOnClickListener(new ChangeTextListener());
		time1Text.setOnClickListener(new TimeTextListener());
		time2Text.setOnClickListener(new TimeTextListener());
		backbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * One class serves both time views and switches on the clicked view's id; both pickers open on
	 * 2000 with month index 1, which is February because DatePicker months start at 0.
	 */
	class TimeTextListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Time1Text:
				MonPickerDialog timeDialog = new MonPickerDialog(EditCVActivity.this, new DatePickerDialog.OnDateSetListener(){

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						// Months arrive zero-based, so picking May 2005 gives month 4, the view
						// shows "2005-5", and time_end_work becomes 1 May 2005 at local midnight.
						time1Text.setText(year+"-"+(month+1));
						// The end picker can't go before the chosen start.
						time_end_work = new GregorianCalendar(year, month, 1).getTimeInMillis();
					}
				}, 2000, 1, "开始时间");
				timeDialog.show();
				break;
			case R.id.Time2Text:
				MonPickerDialog timeDialog_2 = new MonPickerDialog(EditCVActivity.this, new DatePickerDialog.OnDateSetListener(){

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						time2Text.setText(year+"-"+(month+1));
					}
				}, 2000, 1, "结束时间");
				timeDialog_2.show();
				break;
			}
		}
	}
	class MonPickerDialog extends DatePickerDialog{
		String title;
		public MonPickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int month, String title) {
			// Day is fixed at 1 because the day spinner gets hidden. That lookup assumes the day
			// spinner is the third child of the picker's inner layout, so the Holo theme keeps the
			// picker in spinner mode (newer default themes show a calendar).
			super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, month, 1);
			this.title = title;
			this.setTitle(this.title);
			// Only the picker titled "结束时间" gets the minimum date, so the end cannot fall before
			// the start month.
			if(title.equals("结束时间")){
			getDatePicker().setMinDate(time_end_work);
			}
			
			// hide the day spinner so only year and month can be picked
			((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// The stored title is reused on every change, e.g. year 2001 with month index 2
			// retitles the dialog "开始时间 2001.3".
			setTitle(this.title+" " + year + "." + (month+1));
		}
	}
	/**
	 * Copies the form into the fields, returns them to CVActivity and closes.
	 */
	class ChangeTextListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			time_start = time1Text.getText().toString();
			time_end = time2Text.getText().toString();
			position = positionEdit.getText().toString();
			company = companyEdit.getText().toString();
			abstract_str = abstractEdit.getText().toString();
			location = locationEdit.getText().toString();
			// Each time text must contain a "-": "2015-9" splits into year "2015" and month "9".
			String[] values = {time_start.split("-")[0], time_start.split("-")[1], time_end.split("-")[0],
					time_end.split("-")[1], location, company, position, abstract_str, String.valueOf(rid)}; 
			// The result uses the same keys that onCreate reads, so it can be passed back in for
			// another edit.
			setResult(RESULT_OK, new Intent().putExtra("startYear", values[0]).putExtra("startMonth", values[1])
					.putExtra("endYear", values[2]).putExtra("endMonth", values[3]).putExtra("location", location)
					.putExtra("company", company).putExtra("position", position).putExtra("detail", abstract_str)
					.putExtra("rid", rid));
			finish();
		}
	}


}
