/*
 * Binds a list of chatMessageEntity to item_dynamic rows, one row per conversation. A ViewHolder
 * kept in each row's tag holds the four child views, so findViewById runs only when a row is first
 * inflated and every later bind reads the views from the tag. A conversation without a bitmap
 * falls back to the launcher icon.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.List;

/**
 * 私信列表：每个会话一行，显示对方头像、名字、最近一条消息和时间。
 */
public class DynamicAdapter extends BaseAdapter {

    private Context context;
    private List<chatMessageEntity> chatlogs;

    public DynamicAdapter(Context context, List<chatMessageEntity> chatlogs) {
        this.context = context;
        this.chatlogs = chatlogs;
    }

    @Override
    public int getCount() {
        return chatlogs.size();
    }

    @Override
    public Object getItem(int position) {
        return chatlogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);
            holder = new ViewHolder();
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The tag is the only link from a recycled row back to its holder, so it must be set
            // before the row is returned.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        chatMessageEntity chatlog = chatlogs.get(position);
        // Both branches set the image because rows are recycled: without the else, a row would
        // keep the previous conversation's avatar.
        if (chatlog.getImg() != null) {
            holder.im_head.setImageBitmap(chatlog.getImg());
        } else {
            holder.im_head.setImageResource(R.drawable.ic_launcher);
        }
        holder.tv_name.setText(chatlog.getName());
        holder.tv_content.setText(chatlog.getText());
        holder.tv_time.setText(chatlog.getDate());
        return convertView;
    }

    /**
     * Caches one row's child views; as a non-static inner class each holder also keeps a reference
     * to its adapter.
     */
    class ViewHolder {
        ImageView im_head;
        TextView tv_name, tv_content, tv_time;
    }
}
