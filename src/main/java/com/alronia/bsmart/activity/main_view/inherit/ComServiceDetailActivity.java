/*
 * Shows the details of one community service, chosen by the list index passed in the launching
 * intent. initData builds the image options, reads the index and calls getComServiceDetail;
 * initView fills the views both with the value that call returns and with the callback's data when
 * its state is 0. Tapping the expand label opens a popup whose single ExpendListener closes it and
 * then either opens order confirmation with the same index or shares the service's name and
 * introduction.
 */
package com.alronia.bsmart.activity.main_view.inherit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.explore.ConfirmOrderActivity;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.ComService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ComServiceDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key holding the service's position in the service list; the default -1 is read
	 * as "no service".
	 */
	public static final String INDEX="index";
	
	ImageView im_head;
	TextView tv_price,tv_provider,tv_address,tv_phone,tv_start_date,tv_end_date,tv_description,tv_value_for_buyer,tv_expend;
	
	InfoProvider infoProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_comservice);
		findView();
		setListener();
		initData();
	}
	
	private void findView() {
		im_head=(ImageView) findViewById(R.id.im_head);
		tv_price=(TextView) findViewById(R.id.tv_pride);
		tv_provider=(TextView) findViewById(R.id.tv_provider);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_start_date=(TextView) findViewById(R.id.tv_startTime);
		tv_end_date=(TextView) findViewById(R.id.tv_endTime);
		tv_description=(TextView) findViewById(R.id.tv_description);
		tv_value_for_buyer=(TextView) findViewById(R.id.tv_value);
		tv_expend=(TextView) findViewById(R.id.tv_expend);
	}

	private void setListener() {
		tv_expend.setOnClickListener(this);
	}

	DisplayImageOptions options;
	/**
	 * The camera_default drawable stands in while loading, for an empty URI and on failure;
	 * bitmaps are cached in memory and on disc, and RGB_565 uses two bytes per pixel with no
	 * alpha.
	 */
	private void initData() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.camera_default)
				.showImageForEmptyUri(R.drawable.camera_default)
				.showImageOnFail(R.drawable.camera_default)	
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		infoProvider=new InfoProvider();
		int index=getIntent().getIntExtra(INDEX, -1);
		// A missing extra gives -1, so a short toast is shown and the activity finishes without
		// any lookup.
		if(index==-1){
			Toast.makeText(this, "没有此服务", Toast.LENGTH_SHORT).show();
			this.finish();
		}else{
			ComService comService=infoProvider.getComServiceDetail(index,new ContextCallback() {
				
				@Override
				public void response(int state, Object data) {
					if(state==0){
						ComService comService=(ComService) data;
						initView(comService);
					}else{
						// Any non-zero state shows the data as text; the string concatenation
						// turns a null into "null" rather than failing.
						Toast.makeText(ComServiceDetailActivity.this, ""+data, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Called right away with the returned value; the callback's initView call then
			// refreshes the same views with its own data.
			initView(comService);
		}
	}

	public void initView(ComService comService) {
		// Concatenating into a String means setText gets a CharSequence, so the price is never
		// read as a resource id.
		tv_price.setText(""+comService.getPrice());
		tv_provider.setText(comService.getComName());
		BSmartContext.baseContext.getImageLoader().displayImage(comService.getImg(), im_head, options);
		// The remaining fields are set only when the detail flag is true; otherwise they keep the
		// text they already had.
		if(comService.isInitDetail()){
			tv_address.setText(comService.getAddress());
			tv_start_date.setText(comService.getStartDate());
			tv_end_date.setText(comService.getEndDate());
			tv_description.setText(comService.getIntroduce());
			tv_value_for_buyer.setText(comService.getAgreement());
			tv_phone.setText(comService.getComPhone());
		}
	}
	
	public void back(View v){
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_expend:
			showPopupWindow(v);
			break;
		}
	}
	
	private void showPopupWindow(View view){
		View contentView=LayoutInflater.from(this).inflate(R.layout.popup_window_expend_comservice, null);
		// The third argument makes the popup focusable, so it can take input while it is shown.
		PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});
		// With a background set, a touch outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		LinearLayout ll_pay=(LinearLayout) contentView.findViewById(R.id.ll_pay);
		LinearLayout ll_share=(LinearLayout) contentView.findViewById(R.id.ll_share);
		ExpendListener expendListener=new ExpendListener(popupWindow);
		ll_pay.setOnClickListener(expendListener);
		ll_share.setOnClickListener(expendListener);
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * One instance serves both rows: it dismisses its popup first, then dispatches on the clicked
	 * view's id.
	 */
	private class ExpendListener implements View.OnClickListener{
		
		PopupWindow popupWindow;
		
		public ExpendListener(PopupWindow popupWindow){
			this.popupWindow=popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.ll_pay:
				clickToPay();
				break;
			case R.id.ll_share:
				clickToShare();
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 进入确认订单页面
	 */
	private void clickToPay(){
		Intent intent=new Intent(this,ConfirmOrderActivity.class);
		intent.putExtra("type", "comservice");
		// Forwards the same list index together with the "comservice" type, so the order page can
		// find the same service.
		intent.putExtra(ConfirmOrderActivity.INDEX, getIntent().getIntExtra(INDEX, -1));
		startActivity(intent);
	}
	
	private void clickToShare(){
		// Reads the service straight from the data manager's shared list at the index this
		// activity was opened with.
		ComService comService=infoProvider.getDataManager().getComServices().get(getIntent().getIntExtra(INDEX, -1));
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, comService.getServerName()+"："+comService.getIntroduce());
		startActivity(Intent.createChooser(intent, "分享到"));
	}
	
}
