/*
 * Lists community services in a pull-to-refresh XListView and opens ComServiceDetailActivity for
 * the tapped row. initData binds the adapter to the list that getComServices returns and notifies
 * the adapter when its callback fires. Pull-to-refresh and load-more both clear the stored list
 * and fetch it again.
 */
package com.alronia.bsmart.activity.main_view.inherit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.adapter.ComServiceAdapter;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.ui.XListView;

public class ComServicesActivity extends Activity {

	
	XListView lv_comservice;
	ComServiceAdapter comServiceAdapter;
	
	InfoProvider infoProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comservices);
		findView();
		setListener();
		initData();
	}

	private void findView() {
		lv_comservice=(XListView) findViewById(R.id.lv_com_service);
	}

	private void setListener() {
		// Both handlers reload the services (there is no paging) and stop the indicator once they
		// are back.
		lv_comservice.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				reload();
			}
			
			@Override
			public void onLoadMore() {
				reload();
			}
		});
	}

	/**
	 * getComServices fetches only into an empty list, so the list is emptied first.
	 */
	private void reload() {
		infoProvider.getDataManager().getComServices().clear();
		// Notifying after the clear keeps the adapter from showing rows that are no longer in its
		// list while the fetch runs.
		comServiceAdapter.notifyDataSetChanged();
		infoProvider.getComServices(new ContextCallback() {
			
			@Override
			public void response(int state, Object data) {
				// The state is not checked, so both indicators stop after a failed fetch too.
				comServiceAdapter.notifyDataSetChanged();
				lv_comservice.stopRefresh();
				lv_comservice.stopLoadMore();
			}
		});
	}

	private void initData() {
		infoProvider=new InfoProvider();
		// The adapter keeps the returned list, and the callback only has to notify it of changes.
		comServiceAdapter=new ComServiceAdapter(this, infoProvider.getComServices(new ContextCallback() {
			
			@Override
			public void response(int state, Object data) {
				comServiceAdapter.notifyDataSetChanged();
			}
		}));
		lv_comservice.setAdapter(comServiceAdapter);
		lv_comservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ComServicesActivity.this,ComServiceDetailActivity.class);
				// The list view's position is reduced by one to get the service index that the
				// detail screen looks up.
				intent.putExtra(ComServiceDetailActivity.INDEX, position-1);
				startActivity(intent);
			}
		});
	}
	
	public void back(View v){
		this.finish();
	}
	
}
