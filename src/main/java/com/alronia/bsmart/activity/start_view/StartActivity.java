/*
 * Welcome screen with a four-page ViewPager. As the user swipes, matching full-screen background
 * images cross-fade, and a row of dot indicators tracks the selected page. On creation it also
 * tries an automatic login, and on success starts MsgService, opens MainTabActivity and finishes.
 * Otherwise it stays, offering buttons to the registration and login screens.
 */
package com.alronia.bsmart.activity.start_view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alronia.bsmart.R;
import com.alronia.bsmart.activity.main_view.MainTabActivity;
import com.alronia.bsmart.activity.service.MsgService;
import com.alronia.bsmart.activity.start_view.reg_view.RegActivity_start;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.LoginController;

import java.util.ArrayList;

public class StartActivity extends Activity {
	private LayoutInflater inflater;
	private Button bt_reg, bt_log;
	private ImageView im_bgp_1, im_bgp_2, im_bgp_3, im_bgp_4;
	/**
	 * One background layer per page, in page order, so index i fades with page i.
	 */
	private ImageView[] im_arr;					//背景图层数组
	/**
	 * Dot indicators taken from the first four children of ly_point.
	 */
	private ImageView[] im_point;
	/**
	 * Page views handed to the adapter; its count and positions come straight from this list.
	 */
	private ArrayList<View> pvs = new ArrayList<View>();
	private ViewPager pv;
	private int current = 0;
	/**
	 * Last scroll state other than SETTLING, so it holds IDLE or DRAGGING.
	 */
	private int state = 0;
	LoginController loginController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		inflater = getLayoutInflater();
		// Inflated without a parent because the adapter adds each page to the ViewPager itself.
		View view_1 = inflater.inflate(R.layout.tag, null);
		View view_2 = inflater.inflate(R.layout.tag_1, null);
		View view_3 = inflater.inflate(R.layout.tag_2, null);
		View view_4 = inflater.inflate(R.layout.tag_3, null);
		im_bgp_1 = (ImageView) findViewById(R.id.iv_0);
		im_bgp_2 = (ImageView) findViewById(R.id.iv_1);
		im_bgp_3 = (ImageView) findViewById(R.id.iv_2);
		im_bgp_4 = (ImageView) findViewById(R.id.iv_3);
		im_arr = new ImageView[] {im_bgp_1, im_bgp_2, im_bgp_3, im_bgp_4};
		pv = (ViewPager) findViewById(R.id.pageView);
		pvs.add(view_1);
		pvs.add(view_2);
		pvs.add(view_3);
		pvs.add(view_4);
		pv.setAdapter(new scrollViewAdapter());
		pv.setOnPageChangeListener(new OnPageChange());
		bt_reg = (Button) findViewById(R.id.bt_reg);
		bt_reg.setOnClickListener(new onClickButton());
		bt_log = (Button) findViewById(R.id.bt_log);
		bt_log.setOnClickListener(new onClickButton());
		LinearLayout point_ly = (LinearLayout) findViewById(R.id.ly_point);
		im_point = new ImageView[4];
		// Assumes ly_point has at least four children; fewer would leave null entries and fail at
		// setImageResource.
		for(int i = 0; i < 4;i++){
			im_point[i] = (ImageView) point_ly.getChildAt(i);
		}
		im_point[0].setImageResource(R.drawable.point_select);

		//尝试自动登录
		loginController = new LoginController();
		// Only LOGIN_SUCC acts here; any other code leaves the user on this screen.
		loginController.tryAutoLog(new ContextCallback() {
			@Override
			public void response(int code, Object result) {
				if(code==LoginController.LOGIN_SUCC){
					startService(new Intent(StartActivity.this, MsgService.class));
					Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	private class OnPageChange implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.i("debug" ,"i="+position+" v="+positionOffset+" i1="+positionOffsetPixels+" current"+current);
			// An offset of 0 means the pager rests on a page, so the alphas keep their last
			// values.
			if(positionOffset!=0)
				setImageAlpha(position,positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the selected dot whenever the pager settles on a new page.
			setPoint(position);
		}

		@Override
		public void onPageScrollStateChanged(int scrollState) {
			System.out.println("状态="+scrollState);
			if(scrollState!=ViewPager.SCROLL_STATE_SETTLING)
				state = scrollState;
		}
	}

	/**
	 * 设置指示点
	 * @param current
	 */
	public void setPoint(int current){
		// Resets all four dots before marking one, so exactly one appears selected.
		for(int i = 0 ; i< 4;i++){
			im_point[i].setImageResource(R.drawable.point_normal);
		}
		im_point[current].setImageResource(R.drawable.point_select);
	}
	
	/**
	 *	设置透明度
	 * @param id					上一阶段图层ID
	 * @param v						透明度
	 */
	public void setImageAlpha(int id, float v){
		// For position 1 and offset 0.3, layer 1 gets alpha 0.7, layer 2 gets 0.3 and layer 3 is
		// cleared. For position 2 and offset 0.5, layers 2 and 3 get 0.5 and layer (2+2)%4=0 is
		// cleared. Offsets are nonzero only between pages, so id is at most 2 and id+1 stays in
		// range.
		im_arr[id].setAlpha(1-v);
		im_arr[id + 1].setAlpha(v);				//下一阶段透明度上升
		im_arr[(id + 2) % 4].setAlpha(0.0F);	//上一阶段透明度下降值为0
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs in place of recreation when the activity handles configuration changes itself. It
		// swaps between the landscape and portrait layouts.
		super.onConfigurationChanged(newConfig);
		Toast.makeText(this, "onConfig", Toast.LENGTH_SHORT).show();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "change", Toast.LENGTH_SHORT).show();
			setContentView(R.layout.activity_main_land);
		} else {
			setContentView(R.layout.activity_main);
		}
	}

	private class scrollViewAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pvs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pvs.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pvs.get(position));
			// Returning the view lets isViewFromObject match it by reference.
			return pvs.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returns null, so the adapter saves no page state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		
	}
	
	private class onClickButton implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// One class serves both buttons and picks the target screen by the clicked view's id.
			if(v.getId() == R.id.bt_reg){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RegActivity_start.class);
				StartActivity.this.startActivity(intent);
			}else if(v.getId() == R.id.bt_log){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LogActivity.class);
				StartActivity.this.startActivity(intent);
			}
		}
	}
	
}
