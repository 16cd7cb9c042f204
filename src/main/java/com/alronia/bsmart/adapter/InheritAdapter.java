/*
 * Backs a list view of Inherit entries, each row showing head image, name, school,
 * self-introduction and the around count. getView inflates a fresh item_lv_inherit row on every
 * call, so each ViewHolder belongs to one row only and the download callback needs no ownership
 * check. The head image can be set in three steps: what InfoProvider.getHeadImg returns at once,
 * then the Inherit's own bitmap if it has one, and later the user's cached bitmap when the
 * callback fires.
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
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Inherit;

import java.util.List;

public class InheritAdapter extends BaseAdapter {

    Context context;

    List<Inherit> inheritList;

    LayoutInflater inflater;

    InfoProvider infoController;


    public InheritAdapter(Context context,List<Inherit> inheritList) {
        this.context = context;
        this.inheritList = inheritList;
        this.inflater = LayoutInflater.from(context);
        infoController = new InfoProvider();
    }

    @Override
    public int getCount(){
        return inheritList.size();
    }

    @Override
    public Object getItem(int position){
        return inheritList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Overwriting convertView discards any recycled row, so every call pays for inflation and
        // findViewById.
        convertView = inflater.inflate(R.layout.item_lv_inherit, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.im_head = (ImageView) convertView.findViewById(R.id.img_item);
        viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        viewHolder.tv_school = (TextView)convertView.findViewById(R.id.tv_school);
        viewHolder.tv_selfIntro = (TextView)convertView.findViewById(R.id.tv_selfIntro);
        viewHolder.tv_number = (TextView)convertView.findViewById(R.id.tv_number);
        convertView.setTag(viewHolder);
        viewHolder.tv_name.setText(inheritList.get(position).getName());
        viewHolder.tv_school.setText(inheritList.get(position).getSchool());
        viewHolder.tv_selfIntro.setText(inheritList.get(position).getIntroduction());
        // The callback's index belongs to whichever row started the download, so the row sets its own user's head.
        final long uid = inheritList.get(position).getUid();
        viewHolder.im_head.setImageBitmap(infoController.getHeadImg(uid, position, new ContextCallback() {
            @Override
            public void response(int i, Object o) {
                // If this fires after getView returns, it replaces whatever bitmap getView left,
                // including the Inherit's own one.
                viewHolder.im_head.setImageBitmap(infoController.getDataManager().getUser(uid).getImage_bm());
            }
        }));
        viewHolder.tv_name.setText(inheritList.get(position).getName());
        viewHolder.tv_school.setText(inheritList.get(position).getSchool());
        viewHolder.tv_selfIntro.setText(inheritList.get(position).getIntroduction());
        // The count is turned into a String by concatenation because setText with an int would
        // treat it as a resource id.
        viewHolder.tv_number.setText(inheritList.get(position).getAround() + "");
        // A bitmap already held by the Inherit wins over what getHeadImg returned synchronously.
        if(inheritList.get(position).getImage_bm()!=null){
            viewHolder.im_head.setImageBitmap(inheritList.get(position).getImage_bm());
        }
        return convertView;
    }

    class ViewHolder{

        ImageView im_head;

        TextView tv_name;

        TextView tv_school;

        TextView tv_selfIntro;

        TextView tv_number;

    }
}
