/*
 * Collects a job posting from text fields and popup pickers, sends it as a Precommend through
 * PrecommendController, and closes the screen when the reply state is 0. Each picker-opening
 * handler builds a new WheelDoublePickerView, stores it in doublePickerView, and records in type
 * which field it serves. The IPicker callbacks onSelected, onFirstSelected and onCancel read those
 * two shared fields to fill the matching TextView or reload the second wheel. Province and city
 * wheels are filled by two chained ClassificationInfoProvider requests, and the second starts only
 * after the first succeeds. The single-wheel pickers shrink the form with a scale animation, which
 * the select or cancel callback reverses.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.PrecommendController;
import com.alronia.bsmart.domain.enity.Address;
import com.alronia.bsmart.domain.enity.Precommend;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;

import java.util.Calendar;
import java.util.List;

public class ProviderPositionActivity extends Activity implements WheelDoublePickerView.IPicker{
	
	/**
	 * Request code checked in onActivityResult; an address result is used only when it returns
	 * with this code and non-null data.
	 */
	private static final int ADDR_REQ = 0;

	private LinearLayout ll_provide_root;
	
	private TextView tv_release, tv_address, tv_salary, tv_endDate, tv_function, tv_field;
	private EditText et_pname, et_comname, et_comdescribe, et_pdescribe;

	//数据访问
	private PrecommendController precommendController;
	// 省市
	private WheelDoublePickerView doublePickerView;
	/**
	 * Supplies the province and city lists; it is created in initData during onCreate.
	 */
	private ClassificationInfoProvider classificationInfoProvider;
	//二级联动窗口参数
	FrameLayout.LayoutParams params; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_bole_provider);
		// Views must be bound before setListener attaches to tv_release; initData can run last
		// because precommendController is read only inside the click handler.
		findView();
		setListener();
		initData();
	}
	
	private void findView() {
		ll_provide_root = (LinearLayout) findViewById(R.id.ll_provide_root);
		tv_release = (TextView) findViewById(R.id.tv_release);
		 et_pname = (EditText) findViewById(R.id.et_pname);
		 et_comname = (EditText) findViewById(R.id.et_comname);
		 tv_address = (TextView) findViewById(R.id.tv_address);
		 tv_salary = (TextView) findViewById(R.id.tv_salary);
		 tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		 et_comdescribe = (EditText) findViewById(R.id.et_comdescribe);
		 et_pdescribe = (EditText) findViewById(R.id.et_pdescribe);
		 tv_function = (TextView) findViewById(R.id.tv_function);
		 tv_field = (TextView) findViewById(R.id.tv_field);
		}

	private void setListener() {
		tv_release.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pname = et_pname.getText().toString();
				String comname = et_comname.getText().toString();
				// Relies on tv_address holding "province city" joined by a single space, the
				// format written by onSelected and onActivityResult; until then it is empty.
				if (tv_address.getText().length() == 0) {
					Toast.makeText(ProviderPositionActivity.this, "请选择省市", Toast.LENGTH_SHORT).show();
					return;
				}
				// For a text of "A B", the province is A and the city is B; any words after a
				// second space are dropped.
				String province = tv_address.getText().toString().split(" ")[0];
				String city = tv_address.getText().toString().split(" ")[1];
				String salary = tv_salary.getText().toString();
				String enddate = tv_endDate.getText().toString();
				String comdescribe = et_comdescribe.getText().toString();
				String pdescribe = et_pdescribe.getText().toString();
				String field = tv_field.getText().toString();
				String function = tv_function.getText().toString();
				Precommend precommend = new Precommend();
				precommend.setPname(pname);
				precommend.setComname(comname);
				precommend.setEnddate(enddate);
				// The country is fixed to 中国 and the last Address field is left empty, so only the
				// province and city come from the form.
				precommend.setWaddr(new Address("中国", province, city, ""));
				precommend.setSalary(salary);
				precommend.setComdescribe(comdescribe);
				precommend.setPdescribe(pdescribe);
				precommend.setIndustry(field);
				precommend.setFunction(function);
				// The reply data is shown as a toast whatever the state; only state 0 finishes the
				// activity, so on any other state the filled form stays for another try.
				precommendController.releasePrecomment(precommend, new ContextCallback() {
					
					@Override
					public void response(int state, Object data) {
						Toast.makeText(ProviderPositionActivity.this, data + "", Toast.LENGTH_SHORT).show();
						if(state == 0){
							finish();
						}
					}
				});
			}
		});
	}

	private void initData() {
		precommendController = new PrecommendController();
		classificationInfoProvider = new ClassificationInfoProvider();
		// Shared by every picker: full width, wrap height, and pinned to the bottom of the content
		// frame that addContentView adds into.
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
	}
	
	public void back(View v){
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Writes the same "province city" form as onSelected, so the release handler can split
		// text from either source.
		if(data != null && requestCode == ADDR_REQ){
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			tv_address.setText(province  + " " + city);
		}
	}
	
	//打开城市选择界面
	public void onClick_tv_address(View v) {
		// Each click makes a new picker and overwrites doublePickerView; later callbacks act on
		// whichever picker was made last, and earlier ones are not removed here.
		doublePickerView = new WheelDoublePickerView(this, WheelDoublePickerView.TYPE_DOUBLE_FULL);
		doublePickerView.setConnected(true);
		doublePickerView.setIPicker(this);
		doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 30));
		
		// Cities are requested only after the provinces succeed, and both lists are set together.
		// Id 38 here equals 38 + position in onFirstSelected for position 0.
		classificationInfoProvider.getProvinces(new GetListCallback() {
			
			@Override
			public void response(int state, Object data) {
				if (state != ClassificationInfoProvider.GET_SUCC) {
					super.response(state, data);
					return;
				}
				final List<String> provinces = (List<String>)data;
				classificationInfoProvider.getCities(38, new GetListCallback() {
					@Override
					public void response(int state, Object data) {
						if (state != ClassificationInfoProvider.GET_SUCC) {
							super.response(state, data);
							return;
						}
						doublePickerView.setPickersData(provinces, (List<String>) data);
					}
				});
			}
		});
		// The picker is added once the requests have been started, so its wheels may stay empty
		// until the second callback sets them.
		addContentView(doublePickerView, params);
		
		// onSelected reads this type to write data1 and data2 into tv_address.
		type = TYPE_ADDR;
	}
	
	//打开功能选择界面
	public void onClick_tv_function(View v) {
		// Shrinks the form to 90% behind the picker; onSelected or onCancel scales it back.
		scaleDownBackground();
		doublePickerView = new WheelDoublePickerView(this, WheelDoublePickerView.TYPE_SINGLE_POP_BOTTOM);
		doublePickerView.setConnected(false);
		doublePickerView.setIPicker(this);
		doublePickerView.setFirstPickerData(BoleFragment.functionList);
		addContentView(doublePickerView, params);
		type = TYPE_FUNCTION;
	}
	
	//打开行业选择界面
	public void onClick_tv_field(View v) {
		scaleDownBackground();
		doublePickerView = new WheelDoublePickerView(this, WheelDoublePickerView.TYPE_SINGLE_FULL);
		doublePickerView.setConnected(false);
		doublePickerView.setIPicker(this);
		doublePickerView.setFirstPickerData(BoleFragment.fieldList);
		addContentView(doublePickerView, params);
		type = TYPE_FIELD;
	}

	//打开薪资选择界面
	public void onClick_tv_salary(View v) {
		scaleDownBackground();
		doublePickerView = new WheelDoublePickerView(this, WheelDoublePickerView.TYPE_SINGLE_POP_BOTTOM);
		doublePickerView.setConnected(false);
		doublePickerView.setIPicker(this);
		doublePickerView.setFirstPickerData(BoleFragment.salaryList);
		addContentView(doublePickerView, params);
		type = TYPE_SALARY;
	}
	
	//打开投递结束日期选择界面
	public void onClick_tv_endDate(View v) {
		Calendar cal = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months start at 0, hence the +1; monthOfYear 2 with day 5 is written
				// as year-3-5, with no zero padding.
				tv_endDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
	//Dialog展示动画
	private void inFromBottom(View view){
		// Starts the view offset downward by ll_provide_root's layout height and slides it to its
		// place over 400 ms.
		TranslateAnimation translate= new TranslateAnimation(0, 0, ll_provide_root.getLayoutParams().height, 0);
		translate.setDuration(400);
		view.startAnimation(translate);
	}
	
	
	private final int TYPE_ADDR = 0;
	private final int TYPE_FUNCTION = 1;
	private final int TYPE_FIELD = 2;
	private final int TYPE_SALARY = 3;
	private final int TYPE_ENDDATE = 4;
	/**
	 * Holds which picker is open; its default of 0 equals TYPE_ADDR until a handler sets it.
	 */
	private int type;
	
	
	//背景缩小动画
	private void scaleDownBackground(){
		// Scales around the view's centre from 1.0 to 0.9 over 200 ms; fillAfter keeps the shrunk
		// size until scaleUpBackground starts its own animation.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		ll_provide_root.startAnimation(scaleAnimation);
	}
	
	//背景恢复大小动画
	private void scaleUpBackground(){
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		ll_provide_root.startAnimation(scaleAnimation);
	}
	
	/**
	 * 选择器选中回调，按当前类型填入对应字段
	 */
	@Override
	public void onSelected(String data1, String data2) {
		// TYPE_ENDDATE has no case because the date dialog writes tv_endDate itself.
		switch (type) {
		case TYPE_ADDR:
			tv_address.setText(data1  + " " + data2);
			break;
		case TYPE_FUNCTION:
			tv_function.setText(data1);
			break;
		case TYPE_FIELD:
			tv_field.setText(data1);
			break;
		case TYPE_SALARY:
			tv_salary.setText(data1);
			break;
		default:
			break;
		}
		// Runs for every type, including the address picker, which never scaled the form down.
		scaleUpBackground();
	}

	@Override
	public void onFirstSelected(String data1, int position) {
		// Position 0 requests 38 and position 3 requests 41; the reply replaces only the second
		// wheel of whichever picker doublePickerView holds when it arrives.
		classificationInfoProvider.getCities(38 + position, new GetListCallback() {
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
	
	@Override
	public void onCancel() {
		// Cancel only restores the form size; the fields keep their earlier values.
		scaleUpBackground();
	}

	
	/**
	 * Shows a failure toast for state 1 and ignores all other states. The overrides above hand
	 * any state but 0 to it before reading the data as a list.
	 */
	private class GetListCallback implements ContextCallback{
		@Override
		public void response(int state, Object data) {
			switch (state) {
			case ClassificationInfoProvider.GET_FAIL:
				Toast.makeText(ProviderPositionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	
}
