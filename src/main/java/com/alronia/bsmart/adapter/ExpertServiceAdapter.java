package com.alronia.bsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.enity.ServiceRecord;

import java.util.List;

/**
 * Rows for service records (professional, sold or bought), using the item_expertservice layout.
 * The list is held by reference.
 */
public class ExpertServiceAdapter extends BaseAdapter{

	List<? extends ServiceRecord> orders;
	LayoutInflater inflater;

	public ExpertServiceAdapter(Context context, List<? extends ServiceRecord> orders) {
		super();
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A new row finds its six TextViews once and keeps them as the tag. A recycled row reads
		// the holder back. Either way the record's fields are bound.
		ViewHolder vh;
		if(view == null){
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_expertservice, null);
			vh.tv_complete = (TextView) view.findViewById(R.id.tv_complete);
			vh.tv_date = (TextView) view.findViewById(R.id.tv_date);
			vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
			vh.tv_provider = (TextView) view.findViewById(R.id.tv_provider);
			vh.tv_return = (TextView) view.findViewById(R.id.tv_return);
			vh.tv_serviceName = (TextView) view.findViewById(R.id.tv_serviceName);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}
		ServiceRecord order = orders.get(position);
		vh.tv_serviceName.setText(order.getServiceName());
		vh.tv_provider.setText(order.getProvider());
		vh.tv_date.setText(order.getDate());
		vh.tv_price.setText(""+order.getPrice());
		vh.tv_complete.setText(order.getComplete() == 1 ? "已完成" : "确认完成");
		vh.tv_return.setText(order.getReturned() == 1 ? "已退款" : "申请退款");

		return view;
	}
	
	private class ViewHolder{
		TextView tv_serviceName;
		TextView tv_provider;
		TextView tv_date;
		TextView tv_price;
		TextView tv_complete;
		TextView tv_return;
	}

}
