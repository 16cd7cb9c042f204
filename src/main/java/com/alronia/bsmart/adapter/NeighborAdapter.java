/*
 * Supplies one activity_explore_neighbor_item row per string in ls_neighbor; getView inflates a
 * row only when no recycled view is given and binds no string into it, so every row looks the
 * same.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alronia.bsmart.R;

import java.util.List;

public class NeighborAdapter extends BaseAdapter {

    private Context context;

    private List<String> ls_neighbor;

    public NeighborAdapter(Context context,List<String> ls_neighbor){
        this.context = context;
        this.ls_neighbor = ls_neighbor;
    }

    @Override
    public int getCount() {
        return ls_neighbor.size();
    }

    @Override
    public Object getItem(int position) {
        return ls_neighbor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is returned as is, since nothing in it depends on the position.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_explore_neighbor_item, null);
        }
        return convertView;
    }

}
