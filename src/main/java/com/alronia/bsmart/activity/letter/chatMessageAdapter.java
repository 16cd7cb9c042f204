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
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.List;

/**
 * Rows of one chat, over the caller's live list: received messages on the left with the
 * sender's name and picture, sent ones on the right with the user's own picture.
 */
public class chatMessageAdapter extends BaseAdapter {

	private Context context;
	private List<chatMessageEntity> list;
	private LayoutInflater inflater;

	public chatMessageAdapter(Context context, List<chatMessageEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 0: received, 1: sent
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		chatMessageEntity entity = list.get(position);
		boolean isComMsg = entity.getMsgType();
		if (convertView == null) {
			convertView = inflater.inflate(isComMsg ? R.layout.activity_chat_item_msg_left
					: R.layout.activity_chat_item_msg_right, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getDate());
		((TextView) convertView.findViewById(R.id.tv_chatcontent))
				.setText(FaceConversionUtil.getInstace().getExpressionString(context, entity.getText()));
		Bitmap head;
		if (isComMsg) {
			((TextView) convertView.findViewById(R.id.tv_username)).setText(entity.getName());
			head = entity.getImg();
		} else {
			head = BSmartContext.getBaseContext().getDataManager().getMasterUser().getImage_bm();
		}
		ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
		if (head != null) {
			iv_userhead.setImageBitmap(head);
		} else {
			iv_userhead.setImageDrawable(null);
		}
		return convertView;
	}

}
