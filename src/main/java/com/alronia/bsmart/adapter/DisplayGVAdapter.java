/*
 * Shows each image url of a list in a grid cell, loading it through the shared image loader held
 * by BSmartContext. The display options are built once per adapter: the camera_default drawable
 * stands in while loading, for an empty url and on failure, and loaded bitmaps are cached in
 * memory and on disk.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 动态里的图片网格。每一项高度固定，DisplayAdapter 按项高计算网格高度。
 */
public class DisplayGVAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;
    private DisplayImageOptions options;

    public DisplayGVAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of each cached
        // bitmap at the cost of transparency.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.camera_default).showImageForEmptyUri(R.drawable.camera_default)
                .showImageOnFail(R.drawable.camera_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_display, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        // Runs on every bind, so a recycled cell is loaded again for its new url; the two caches
        // keep repeat loads cheap.
        BSmartContext.getBaseContext().getImageLoader().displayImage(imageUrls.get(position), img, options);
        return convertView;
    }
}
