package com.alronia.bsmart.activity.main_view.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.List;

/**
 * Rows of ContactDialog: call, SMS and qq, each with its number.
 */
public class ContactAdapter extends BaseAdapter
{
    private static final String[] TYPES = {"拨打电话", "发送短信", "QQ"};
    private List<String> list;
    private Context context;

    public ContactAdapter(List<String> list, Context context)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(TYPES[position]);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(list.get(position));
        return convertView;
    }
}
