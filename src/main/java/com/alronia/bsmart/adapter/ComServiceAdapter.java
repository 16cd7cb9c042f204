/*
 * Shows company services as list_item_com_service rows with an image, service name, company name
 * and price. The constructor prepares one set of image display options that every row shares.
 * getView binds the text directly and hands the image URL to the app-wide image loader held by
 * BSmartContext, which fills the row's ImageView. setComServiceList only replaces the list
 * reference.
 */
package com.alronia.bsmart.adapter;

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
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.ComService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 公司服务Lv的Adapter
 */
public class ComServiceAdapter extends BaseAdapter {
    List<ComService> comServices;
    LayoutInflater inflater;
    Context context;
    DisplayImageOptions options;
    InfoProvider infoProvider;

    public ComServiceAdapter(Context context, List<ComService> comServices) {
        super();
        this.comServices = comServices;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // All three placeholder cases (loading, empty URL, failed load) show camera_default.
        // Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.camera_default).showImageForEmptyUri(R.drawable.camera_default)
                .showImageOnFail(R.drawable.camera_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        infoProvider = new InfoProvider();
    }

    public void setComServiceList(List<ComService> list) {
        this.comServices = list;
    }

    @Override
    public int getCount() {
        return comServices.size();
    }

    @Override
    public Object getItem(int position) {
        return comServices.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_com_service, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_com = (TextView) view.findViewById(R.id.tv_com);
            holder.tv_pride = (TextView) view.findViewById(R.id.tv_price);
            holder.im_head = (ImageView) view.findViewById(R.id.im);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        System.out.println("img :url :" + comServices.get(position).getImg());
        // A recycled row reuses its ImageView, so each bind passes the current row's URL for the
        // view to be filled with this item's image.
        BSmartContext.baseContext.getImageLoader().displayImage(comServices.get(position).getImg(), holder.im_head, options);

        holder.tv_name.setText(comServices.get(position).getServerName());
        holder.tv_com.setText(comServices.get(position).getComName());
        // Concatenating with an empty string turns the price into text; a bare int passed to
        // setText would be read as a resource id.
        holder.tv_pride.setText(comServices.get(position).getPrice() + "");

        return view;
    }



    class ViewHolder {
        public TextView tv_name, tv_com, tv_pride;
        ImageView im_head;

    }
}
