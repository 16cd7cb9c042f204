/*
 * Lists Thoroughbred records in a pull-to-refresh XListView and narrows them by school or by major
 * through a dropdown popup and a two-wheel picker. InfoProvider returns the list objects at once,
 * and its callbacks only redraw the adapter; onRefresh and onSelected swap a new list into it. A
 * tap on the popup's school or major row sets type, builds a new WheelDoublePickerView, fills it
 * through chained ClassificationInfoProvider requests, and closes the popup. The IPicker callbacks
 * then use type to pick which second-wheel list to load and which filter to apply. Tapping a row
 * opens InheritActivity with an index and a flag for whether the row is in the filtered list.
 */
package com.alronia.bsmart.activity.main_view.explore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.inherit.InheritActivity;
import com.alronia.bsmart.adapter.HorseAdapter;
import com.alronia.bsmart.domain.context.ClassificationInfoProvider;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Thoroughbred;
import com.alronia.bsmart.ui.XListView;
import com.alronia.bsmart.ui.custom.WheelDoublePickerView;
import com.alronia.bsmart.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ThoroughbredActivity extends Activity implements XListView.IXListViewListener, WheelDoublePickerView.IPicker {

	TextView tv_filter;
	XListView lv_horse;
	HorseAdapter adapter;
	List<Thoroughbred> horseList = new ArrayList<Thoroughbred>();
	InfoProvider infoController;

	private ClassificationInfoProvider classificationInfoProvider;
	
	
	//外层布局
	View contentView;
	//学校、专业选择
	WheelDoublePickerView doublePickerView;
	/**
	 * Values for type. The default of 0 matches neither, so the filter switches do nothing until a
	 * popup row is tapped.
	 */
	final int TYPE_SCHOOL = 1;
	final int TYPE_MAJOR = 2;
	//标记筛选类型：学校or专业
	int type;
	public static final  String INDEX = "index";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_explore_horse, null);
		setContentView(contentView);
		findViews();
		init();
	}
	
	private void init(){
		classificationInfoProvider = new ClassificationInfoProvider();
		infoController = new InfoProvider();
		// The returned list goes to the adapter below; the null check covers a callback that runs
		// before the adapter is assigned.
		horseList = infoController.getThoroughbreds(new ContextCallback() {
			
			@Override
			public void response(int state, Object data) {
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		adapter = new HorseAdapter(this, horseList);
		lv_horse.setAdapter(adapter);
		lv_horse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ThoroughbredActivity.this, InheritActivity.class);
				// The position is shifted down by one, so list position 1 is sent as index 0.
				intent.putExtra(InheritActivity.INDEX, position - 1);
				// "find" tells a row of the filtered list from one of the whole list
				intent.putExtra("find", infoController.getDataManager().getChoiceThoroughbreds().contains(parent.getItemAtPosition(position)));
				intent.putExtra(InheritActivity.TYPE, InheritActivity.HORSE);
				startActivity(intent);
			}
		});
		lv_horse.setXListViewListener(this);
		
		tv_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}
	
	private void findViews(){
		lv_horse = (XListView) findViewById(R.id.lv_horse);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
	}
	
	public void back(View v){
		finish();
	}

	@Override
	public void onRefresh() {
		// The new list is swapped in at once, but stopRefresh runs only in the callback, so the
		// refresh indicator stays until the provider answers.
		adapter.setHorseList(infoController.getThoroughbreds(new ContextCallback() {
			
			@Override
			public void response(int state, Object data) {
				if(adapter != null){
					adapter.notifyDataSetChanged();
					lv_horse.stopRefresh();
				}
			}
		}));
	}

	@Override
	public void onLoadMore() {
		
	}
	
	private void showPopupWindow(View anchor){
		// 获取筛选弹窗布局的视图:
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_filter_horse, null);
		//1、自定义布局文件，2/3、指定宽高,4、 是否获取焦点
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch pass on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(new ColorDrawable());   
		
		LinearLayout ll_school = (LinearLayout) contentView.findViewById(R.id.ll_school);
		LinearLayout ll_major = (LinearLayout) contentView.findViewById(R.id.ll_major);
		
		// One listener serves both rows and tells them apart by view id; it keeps the popup so the
		// chosen handler can dismiss it.
		ExpendListener expandedOnClickListner = new ExpendListener(popupWindow);
		ll_school.setOnClickListener(expandedOnClickListner);
		ll_major.setOnClickListener(expandedOnClickListner);
		//显示在所指定View的正下方
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onSelected(String data1, String data2) {
		//更新筛选条件
		Snackbar.make(contentView, data2, Snackbar.LENGTH_SHORT).show();
		//重新加载数据
		switch (type) {
		case TYPE_SCHOOL:
			// The school filter passes 1 with data2, the value on the second wheel; the major
			// filter below passes 3.
			adapter.setHorseList(infoController.getChoiceThoroughbreds(new ContextCallback() {
				
				@Override
				public void response(int state, Object data) {
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}, 1, data2));
			break;
        case TYPE_MAJOR:
			adapter.setHorseList(infoController.getChoiceThoroughbreds(new ContextCallback() {
				
				@Override
				public void response(int state, Object data) {
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}, 3, data2));
			break;
		default:
			break;
		}
		// Redraws at once with the swapped-in list, before either callback answers, and also runs
		// when type matches no case.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFirstSelected(String data1, int position) {
		//根据查询条件加载数据
		switch (type) {
		case TYPE_SCHOOL:
			// Position 0 asks for schools with 38 and position 5 with 43, matching the 38 that
			// clickToSchool uses for the first province.
			classificationInfoProvider.getSchools(38 + position, new GetListCallback(){
				@Override
				public void response(int state, Object data) {
					if (state != ClassificationInfoProvider.GET_SUCC) {
						super.response(state, data);
						return;
					}
					doublePickerView.setSecondPickerData((List<String>) data);
				}
			});		
			break;
        case TYPE_MAJOR:
        	// Major lists are one-based here: position 0 asks for list 1, the same list
        	// clickToMajor loads for the first category.
        	classificationInfoProvider.getMajorList(position + 1, new GetListCallback() {
				@Override
				public void response(int state, Object data) {
					if (state != ClassificationInfoProvider.GET_SUCC) {
						super.response(state, data);
						return;
					}
					doublePickerView.setSecondPickerData((List<String>) data);
				}
			});
			break;
		}
	}

	@Override
	public void onCancel() {
		
	}
	
	//列表加载失败时提示
	private class GetListCallback implements ContextCallback{
		@Override
		public void response(int state, Object data) {
			switch (state) {
			case ClassificationInfoProvider.GET_FAIL:
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	private class ExpendListener implements View.OnClickListener {
		PopupWindow popupWindow;
		
		public ExpendListener(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ll_school:
				// Set before the handler runs, so onFirstSelected and onSelected take the school
				// branches.
				type = TYPE_SCHOOL;
				clickToSchool(v,popupWindow);
				break;
			case R.id.ll_major:
				type = TYPE_MAJOR;
				clickToMajor(popupWindow);
				break;
			default:
				break;
			}
		}
	}
	
	private void clickToMajor(PopupWindow popupWindow){
		type = TYPE_MAJOR;
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		// Uses the same bottom-pinned full-width params as the school picker, with the right
		// wheel's text at 20 dp.
		doublePickerView = new WheelDoublePickerView(this, WheelDoublePickerView.TYPE_DOUBLE_FULL);
		doublePickerView.setConnected(true);
		doublePickerView.setIPicker(this);
		doublePickerView.setRightTextSize(DensityUtil.dip2px(this, 20));

		// Categories load first and list 1 only after they succeed; both wheels are set together
		// once both requests succeed.
		classificationInfoProvider.getMajorClassfied(new GetListCallback() {
			@Override
			public void response(int state, Object data) {
				if (state != ClassificationInfoProvider.GET_SUCC) {
					super.response(state, data);
					return;
				}
				final List<String> majorClassfied = (List<String>)data;
				
				classificationInfoProvider.getMajorList(1, new GetListCallback() {
					@Override
					public void response(int state, Object data) {
						if (state != ClassificationInfoProvider.GET_SUCC) {
							super.response(state, data);
							return;
						}
						doublePickerView.setPickersData(majorClassfied, (List<String>) data);
					}
				});
			}
		});
		addContentView(doublePickerView, params);
		// The popup is dismissed only after the picker has been added to the content view.
		popupWindow.dismiss();
	}

	public void clickToSchool(View v, PopupWindow popupWindow){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		doublePickerView = new WheelDoublePickerView(v.getContext(), WheelDoublePickerView.TYPE_DOUBLE_FULL);
		doublePickerView.setConnected(true);
		doublePickerView.setIPicker(this);
		doublePickerView.setRightTextSize(DensityUtil.dip2px(v.getContext(), 20));

		classificationInfoProvider.getProvinces(new GetListCallback() {
			@Override
			public void response(int state, Object data) {
				if (state != ClassificationInfoProvider.GET_SUCC) {
					super.response(state, data);
					return;
				}
				final List<String> provinces = (List<String>)data;
				// 38 pairs with position 0 of the province wheel, as in onFirstSelected.
				classificationInfoProvider.getSchools( 38, new GetListCallback() {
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
		addContentView(doublePickerView, params);
		popupWindow.dismiss();
	}
}
