/*
 * Adapts a list of ChatList rows to the conversation list. Each getView call inflates
 * activity_chat_item_message and fills in the time, last message, avatar resource and nickname of
 * the row at that position. The list is held by reference, so changes made to it appear once the
 * ListView is notified.
 */
package com.alronia.bsmart.activity.letter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	private Context context;
	private List<ChatList> list;
	private LayoutInflater inflater;

	DisplayImageOptions options;

	public ChatListAdapter(Context context, List<ChatList> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.camera_default).showImageForEmptyUri(R.drawable.camera_default)
				.showImageOnFail(R.drawable.camera_default).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; with a null parent,
		// the row root's layout parameters are not taken from the list.
		View view = inflater.inflate(R.layout.activity_chat_item_message, null);
		TextView tv_time = (TextView) view.findViewById(R.id.item_message_tv_time);
		tv_time.setText(list.get(position).getTime());
		TextView tv_content = (TextView) view.findViewById(R.id.item_message_tv_content);
		tv_content.setText(list.get(position).getContent());
		ImageView iv_avatar = (ImageView) view.findViewById(R.id.item_message_iv_vatar);
		iv_avatar.setImageResource(list.get(position).getTouxiang());
		TextView tv_name = (TextView) view.findViewById(R.id.item_message_tv_nickname);
		tv_name.setText(list.get(position).getName());

		return view;
	}

}
