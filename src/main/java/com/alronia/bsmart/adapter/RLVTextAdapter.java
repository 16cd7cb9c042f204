/*
 * RecyclerView adapter that shows each string of list in an item_rlv_text TextView, with the first
 * item highlighted. onCreateViewHolder inflates against the parent without attaching, so the
 * layout's own params apply, and onBindViewHolder restyles on every bind because RecyclerView
 * moves holders between positions.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alronia.bsmart.R;

import java.util.List;

public class RLVTextAdapter extends RecyclerView.Adapter<RLVTextAdapter.MyViewHoder> {

    List<String> list;
    Context context;

    public RLVTextAdapter(Context context,List<String> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHoder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_rlv_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHoder holder, int position) {
        // Only position 0 gets the blue stroke background and blue text; a recycled holder at any
        // other position gets item_rlv_text's own plain style back.
        if (position == 0) {
            holder.tv.setBackgroundResource(R.drawable.background_radius_stroke_blue);
            holder.tv.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.tv.setBackgroundResource(0);
            // 0xFF333333 is fully opaque dark grey, and resource 0 clears the background drawable.
            holder.tv.setTextColor(0xFF333333);
        }
        holder.tv.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the single TextView with id tv so binding avoids findViewById.
     */
    class MyViewHoder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHoder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
