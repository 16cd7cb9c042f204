/*
 * Backs a list view of Thoroughbred entries, each row showing name, school, intro and a head
 * image. getView reuses a recycled row through the ViewHolder kept in its tag, fills the texts
 * from horseList at the position, and shows what InfoProvider.getHeadImg returns at once. When a
 * download finishes later, the callback repaints the row only if it still belongs to the same uid.
 * setHorseList swaps the backing list without calling notifyDataSetChanged, so callers trigger the
 * refresh themselves.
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
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;
import com.alronia.bsmart.domain.enity.Thoroughbred;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HorseAdapter extends BaseAdapter {

    List<Thoroughbred> horseList;

    LayoutInflater inflater;

    Context context;

    DisplayImageOptions options;

    InfoProvider infoProvider ;


    public HorseAdapter(Context context,List<Thoroughbred> horseList) {
        this.horseList = horseList;

        inflater = LayoutInflater.from(context);

        this.context = context;

        // Shows camera_default while loading, for an empty URI and on failure, caches in memory
        // and on disc, and decodes as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.camera_default)
                .showImageForEmptyUri(R.drawable.camera_default)
                .showImageOnFail(R.drawable.camera_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        infoProvider = new InfoProvider();
    }

    public void setHorseList(List<Thoroughbred> horseList){
        this.horseList = horseList;
    }

    @Override
    public int getCount(){
        return horseList.size();
    }

    @Override
    public Object getItem(int position){
        return horseList.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and kept in the tag; later calls skip findViewById.
        if(convertView == null){

            convertView = inflater.inflate(R.layout.list_item_thoroughbred, null);

            viewHolder = new ViewHolder();

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            viewHolder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);

            viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);

            viewHolder.im_head = (ImageView) convertView.findViewById(R.id.img_item);

            convertView.setTag(viewHolder);

        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(horseList.get(position).getName());
        viewHolder.tv_school.setText(horseList.get(position).getSchool());
        viewHolder.tv_intro.setText(horseList.get(position).getIntro());
        final ViewHolder holder = viewHolder;
        // The row first shows whatever getHeadImg returns; the callback's index belongs to whichever
        // row started the download (the list may have been refilled since), so the row sets its own user's head.
        final long uid = horseList.get(position).getUid();
        // Stamping the uid on the holder lets the callback below tell whether this row was rebound
        // before the download finished.
        viewHolder.uid = uid;
        viewHolder.im_head.setImageBitmap(
                infoProvider.getHeadImg(uid,position,new ContextCallback() {
                    @Override
                    public void response(int state, Object obj) {
                        // A row recycled for another user meanwhile keeps that user's head.
                        if (holder.uid == uid) {
                            // Reads the bitmap from the data manager's cached user, not from the
                            // callback's obj argument.
                            holder.im_head.setImageBitmap(infoProvider.getDataManager().getUser(uid).getImage_bm());
                        }
                    }
                })
        );
        return convertView;
    }

    /**
     * Caches a row's child views and the uid it is bound to; one holder lives in each inflated
     * row's tag.
     */
    class ViewHolder{
        TextView tv_name;
        TextView tv_school;
        TextView tv_intro;
        ImageView im_head;
        long uid;

    }

}
