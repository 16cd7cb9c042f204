/*
 * Feeds a list view from a list of maps, one row per map, reusing recycled rows and rebinding both
 * text views on every call. The list is held by reference, so changes to it show after
 * notifyDataSetChanged. The values under "name" and "position" are cast to String, so any other
 * type stored there throws ClassCastException.
 */
package com.alronia.bsmart.activity.main_view.personal.businessplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.alronia.bsmart.R;

/**
 * Team members: one row per map, showing its "name" and "position".
 */
public class MemberAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, Object>> mData = null;

	public MemberAdapter(Context ctx, ArrayList<HashMap<String, Object>> data) {
		mInflater = LayoutInflater.from(ctx);
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The row index is used as the id, so an id follows the position and not the member.
	 */
	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated; a recycled convertView keeps its layout and gets its
			// texts overwritten below.
			convertView = mInflater.inflate(R.layout.item_member, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText((String) mData.get(position).get("name"));
		((TextView) convertView.findViewById(R.id.tv_position)).setText((String) mData.get(position).get("position"));
		return convertView;
	}
}
