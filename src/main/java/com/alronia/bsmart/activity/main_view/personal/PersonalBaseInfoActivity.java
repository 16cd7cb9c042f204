/*
 * Shows and edits a user's basic profile: name, introduction, gender, birthday, relationship
 * status and address. onCreate binds the views, attaches listeners and then creates an
 * InfoProvider, which hands the stored User to response to fill the fields. Each edit goes to that
 * provider straight away: typed text through two TextWatchers, the birthday through a
 * DatePickerDialog, and the other three through a WheelDoublePickerView added at the bottom of the
 * screen. The type field tells onSelected which of those three pickers the chosen values came
 * from. Save calls saveInfo and toasts the String it replies with.
 */
package com.alronia.bsmart.activity.main_view.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.ui.custom.WheelPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 基本信息
 * 
 */
public class PersonalBaseInfoActivity extends Activity implements
		View.OnClickListener, ContextCallback,
		WheelDoublePickerView.IPicker {
	
	private TextView tv_gender;
	private TextView tv_birthday;
	private TextView tv_relationship;

	private EditText et_name;
	private EditText et_intro;

	private final int REQ_ADDR = 0;

	/**
	 * Refers to the picker opened last; the address callbacks and onFirstSelected fill whatever
	 * picker this field holds at the moment they run.
	 */
	WheelDoublePickerView doublePickerView = null;
	WheelPickerView pickerView = null;


	/**
	 * Entries are shown in list order, and the chosen string itself, not its index, is what
	 * onSelected passes to the provider.
	 */
	ArrayList<String> relationshipList = new ArrayList<>();
	ArrayList<String> sexList = new ArrayList<>();

	private RelativeLayout rl_birthday;
	private RelativeLayout rl_sex;
	private ClassificationInfoProvider classificationInfoProvider;
	
	private InfoProvider informationController;
	
	private TextView tv_address;
	private TextView tv_save;
	
	/**
	 * Shared by all pickers: full width, as tall as its content, and pinned to the bottom of the
	 * activity's content frame.
	 */
	FrameLayout.LayoutParams params;
	
	final int ADDRESS = 0;
	final int RELATIONSHIP = 1;
	final int SEX = 2;

	/**
	 * Which picker is open: ADDRESS, RELATIONSHIP or SEX. onClick sets it before the picker is
	 * shown, and onSelected reads it to decide which label and provider call get the chosen
	 * strings.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_base);
		// findViews must come before setListener, which dereferences the fields it fills. initData
		// comes last so the provider exists before response can set text and trigger the watchers.
		findViews();
		setListener();
		initData();
	}
	private void findViews() {

		rl_birthday = ((RelativeLayout) findViewById(R.id.rl_birthday));
		rl_sex = ((RelativeLayout) findViewById(R.id.rl_sex));
		tv_relationship = ((TextView) findViewById(R.id.tv_relationship));

		et_name = ((EditText) findViewById(R.id.et_name));
		et_intro = ((EditText) findViewById(R.id.et_intro));

		tv_gender = ((TextView) findViewById(R.id.tv_gender));
		tv_birthday = (((TextView) findViewById(R.id.tv_birthday)));
		tv_relationship = (((TextView) findViewById(R.id.tv_relationship)));
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		tv_save = (TextView) findViewById(R.id.tv_save);

	}

	private void setListener() {
		this.rl_birthday.setOnClickListener(this);
		this.rl_sex.setOnClickListener(this);

		this.tv_relationship.setOnClickListener(this);
		this.tv_address.setOnClickListener(this);
		this.tv_save.setOnClickListener(this);

		this.et_intro.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				informationController
						.changeIntroduction(PersonalBaseInfoActivity.this.et_intro
								.getText().toString());
			}

		});

		this.et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				informationController
						.changeName(PersonalBaseInfoActivity.this.et_name
								.getText().toString());
			}

		});

	}

	private void initData() {
		informationController = new InfoProvider();
		// Passes the activity itself as the callback, so the loaded profile arrives in response
		// below.
		informationController.getBaseInfo(this);
		
		classificationInfoProvider = new ClassificationInfoProvider();
		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;

		relationshipList.add("保密");
		relationshipList.add("单身");
		relationshipList.add("交往中");
		relationshipList.add("已订婚");
		relationshipList.add("已婚");
		relationshipList.add("有同性伴侣");
		relationshipList.add("有同居伴侣");
		relationshipList.add("交往中,但保留交友空间");
		relationshipList.add("比较复杂");
		relationshipList.add("分居");
		relationshipList.add("离婚");
		
		sexList.add("男");
		sexList.add("女");

	}

	@Override
	public void onClick(View v) {
		// The date dialog opens on today's date, not on the stored birthday.
		final Calendar c = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.rl_birthday:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year,
								int month, int dayOfMonth) {
							// DatePicker months start at 0, so choosing March gives month 2. The
							// label shows it as 3, while changeBirthday gets the raw 2.
							tv_birthday.setText(year + "-" + (month + 1) + "-"
									+ dayOfMonth);
							informationController.changeBirthday(year, month,
									dayOfMonth);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.tv_address:
			type = ADDRESS;
			
			// addContentView below attaches the picker at once with empty wheels. The wheels are
			// filled only after both the province list and the first city list have arrived.
			doublePickerView = new WheelDoublePickerView(
					PersonalBaseInfoActivity.this, 1);
			doublePickerView.setConnected(true);
			doublePickerView.setIPicker(PersonalBaseInfoActivity.this);

			// Provinces load first, then the first province's cities, so both wheels get their
			// data in one setPickersData call. A failure goes on to GetListCallback's toast.
			classificationInfoProvider.getProvinces(new GetListCallback() {
				@Override
				public void response(int state, Object data) {
					if (state != ClassificationInfoProvider.GET_SUCC) {
						super.response(state, data);
						return;
					}
					final List<String> provinces = (List<String>) data;

					// 38 is the id of the first province's city list
					classificationInfoProvider
							.getCities(38, new GetListCallback() {
								@Override
								public void response(int state, Object data) {
									if (state != ClassificationInfoProvider.GET_SUCC) {
										super.response(state, data);
										return;
									}
									doublePickerView
											.setPickersData(
													provinces,
													(List<String>) data);

								}
							});

				}
			});
			addContentView(doublePickerView, params);
			break;
		case R.id.tv_save:
			informationController
					.saveInfo(new ContextCallback() {

						@Override
						public void response(int state, Object data) {
							// The reply is toasted as a String for every state.
							Toast.makeText(PersonalBaseInfoActivity.this,
									(String) data,
									Toast.LENGTH_SHORT).show();
						}
					});
			break;
		case R.id.rl_sex:
			type = SEX;
			// Only the first wheel gets data here, the two-entry gender list; onSelected uses just
			// data1 for this type.
			doublePickerView = new WheelDoublePickerView(
					PersonalBaseInfoActivity.this, 2);

			doublePickerView.setIPicker(PersonalBaseInfoActivity.this);
			doublePickerView.setFirstPickerData(sexList);
			addContentView(doublePickerView, params);
			break;
		case R.id.tv_relationship:
			type = RELATIONSHIP;
			doublePickerView = new WheelDoublePickerView(
					PersonalBaseInfoActivity.this, 2);

			doublePickerView.setIPicker(PersonalBaseInfoActivity.this);
			doublePickerView.setFirstPickerData(relationshipList);
			addContentView(doublePickerView, params);
			break;
		}
	}

	/**
	 * Shows a failure toast only when the state is 1; any other state is ignored. Subclasses that
	 * override response hand a failure on to it.
	 */
	private class GetListCallback implements ContextCallback{

		@Override
		public void response(int state, Object data) {
			switch (state) {
			case ClassificationInfoProvider.GET_FAIL:
				Toast.makeText(PersonalBaseInfoActivity.this, "加载失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
	
	/**
	 * Receives the InfoProvider reply to getBaseInfo. State -1 shows a failure toast, state 0
	 * carries a User, and any other state leaves the screen unchanged.
	 */
	@Override
	public void response(int state, Object userBaseData) {

		switch (state) {
		case -1:
			Toast.makeText(this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// Setting the edit texts fires their TextWatchers, so the loaded name and introduction
			// are also passed back to changeName and changeIntroduction.
			et_name.setText(((User) userBaseData)
					.getName());
			et_intro
					.setText(((User) userBaseData)
							.getIntroduction());
			tv_gender
					.setText(((User) userBaseData).getGender());
			tv_birthday
					.setText(((User) userBaseData)
							.getBirthdayFormat());
			tv_relationship
					.setText(((User) userBaseData)
							.getRelationship());

			// A loaded address is shown as province and city separated by a space, while
			// onSelected writes a chosen one with a spaced dash.
			tv_address.setText(((User) userBaseData)
					.getAddress().getProvince()
					+ " "
					+ ((User) userBaseData)
							.getAddress().getCity());
			break;
		}
	}

	/**
	 * The View parameter matches Android's required signature for a method named by a layout
	 * onClick attribute.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * For any request and result code, it reads the province and city extras, stores them through
	 * changeAddress and shows them separated by a space.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String province = data.getStringExtra("province");
		String city = data.getStringExtra("city");
		informationController.changeAddress(province, city);
		
		tv_address.setText(province + " " + city);

	}

	@Override
	public void onSelected(String data1, String data2) {
		// data1 and data2 are the first and second wheel values. For ADDRESS they are province and
		// city; the other two types use only data1.
		switch (type) {
		case ADDRESS:
			tv_address.setText(data1 + " - " + data2);
			informationController.changeAddress(data1, data2);
			break;
		case RELATIONSHIP:
			tv_relationship.setText(data1);
			informationController.changeRelationShip(data1);
			break;
		case SEX:
			tv_gender.setText(data1);
			informationController.changeGender(data1);
			break;
		}
	}

	@Override
	public void onFirstSelected(String data1, int position) {
		// City list ids are offset by 38, matching the id used when the address picker opens, so
		// wheel position 0 asks for list 38 and position 3 for list 41. A failure goes on to
		// GetListCallback's toast.
		classificationInfoProvider.getCities(position + 38, new GetListCallback() {
			@Override
			public void response(int state, Object data) {
				if (state != ClassificationInfoProvider.GET_SUCC) {
					super.response(state, data);
					return;
				}
				doublePickerView.setSecondPickerData((List<String>) data);
			}
		});
	}

	/**
	 * Closing the picker changes nothing, and type keeps its last value until the next picker
	 * opens.
	 */
	@Override
	public void onCancel() {

	}

}
