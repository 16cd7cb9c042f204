/*
 * Turns a list of strings into grid cells, choosing per entry between a bundled drawable and a
 * file loaded by the shared image loader. The cell layout is inflated only for new cells; recycled
 * cells just get a new image.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.BSmartContext;

import java.util.ArrayList;

/**
 * 发布动态时已选图片的网格。"camera_default" 是相机占位图，其余是本地图片路径。
 * The list is held by reference; the caller refills it and calls notifyDataSetChanged.
 */
public class GridImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> dataList;

    public GridImageAdapter(Context context, ArrayList<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        String path = dataList.get(position);
        // The constant is on the left, so a null entry falls to the else branch instead of
        // throwing here.
        if ("camera_default".equals(path)) {
            img.setImageResource(R.drawable.camera_default);
        } else {
            BSmartContext.getBaseContext().getImageLoader().displayImage("file://" + path, img);
        }
        return convertView;
    }
}
