/*
 * A ListView adapter that draws each map in the caller's list as a row. Each row shows a time
 * span, company, position, location and detail. It keeps the caller's list by reference, so the
 * count and contents follow any changes once the list view redraws.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CVAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * A single field that each getView call overwrites; it is only valid within that call.
	 */
	ViewHolder holder = null;
	private ArrayList<HashMap<String, Object>> mData = null;
	
	public CVAdapter(Context ctx, ArrayList<HashMap<String, Object>> data) {
		mInflater = LayoutInflater.from(ctx);
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	
	public final class ViewHolder {
		int pos;
		public TextView timeText;
		public TextView companyText;
		public TextView positionText;
		public TextView locationText;
		public TextView detailText;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when no recycled view is offered. Its holder is stored as the
		// view's tag, so a reused row skips the findViewById lookups.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.details_cv, null);
			holder.pos = position;
			holder.timeText = (TextView) convertView.findViewById(R.id.TimeText);
			holder.companyText = (TextView) convertView.findViewById(R.id.CompanyText);
			holder.positionText = (TextView) convertView.findViewById(R.id.PositionText);
			holder.locationText = (TextView) convertView.findViewById(R.id.LocationText);
			holder.detailText = (TextView) convertView.findViewById(R.id.DetailText);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For startYear "2015", startMonth "3", endYear "2016" and endMonth "7", this gives
		// "2015-3/2016-7". A missing value shows as "null".
		String time = mData.get(position).get("startYear")+"-"+mData.get(position).get("startMonth")+"/"+mData.get(position).get("endYear")+"-"+mData.get(position).get("endMonth");
		holder.timeText.setText(time);
		holder.companyText.setText((String) mData.get(position).get("company"));
		holder.positionText.setText((String) mData.get(position).get("position"));
		holder.locationText.setText((String) mData.get(position).get("location"));
		holder.detailText.setText((String) mData.get(position).get("detail"));

		return convertView;
	}

	
}
