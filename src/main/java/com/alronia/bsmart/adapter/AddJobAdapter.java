/*
 * Shows Jobresume entries as rows of the list_item_add_job layout, reading the list by reference
 * on each call. A row is inflated once and its views are kept in a ViewHolder tag. Each getView
 * then writes the company, the position, a begin - end date line and the introduction lines for
 * the given position. When the introduction list is empty, the info text and divider are set to
 * GONE; otherwise both are made visible again and filled.
 */
package com.alronia.bsmart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.enity.Jobresume;

import java.util.List;

public class AddJobAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Jobresume> jobs;
    private int item_view_height;
    public AddJobAdapter(LayoutInflater layoutInflater , List<Jobresume> jobs) {
        super();
        this.jobs = jobs;
        this.layoutInflater = layoutInflater;

    }
    @Override
    public int getCount() {
        return jobs.size();
    }
    
    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.list_item_add_job,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.view_div = convertView.findViewById(R.id.view_div);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_company.setText(jobs.get(position).getCompany());
        viewHolder.tv_position.setText(jobs.get(position).getPostion());
        viewHolder.tv_date.setText(jobs.get(position).getDuration().toString_beginDate() + " - "
                                    + jobs.get(position).getDuration().toString_endDate());
        List<String> ls_infos = jobs.get(position).getIntroduction();
        StringBuilder info = new StringBuilder();
        if (ls_infos.size() <= 0){
            viewHolder.tv_info.setVisibility(View.GONE);
            viewHolder.view_div.setVisibility(View.GONE);
        }else {
            // a recycled view may have been hidden for an earlier item
            viewHolder.tv_info.setVisibility(View.VISIBLE);
            viewHolder.view_div.setVisibility(View.VISIBLE);
            // Lines are joined as dot-prefixed entries separated by newlines; for example, [X, Y,
            // Z] gives ·X, ·Y and ·Z on three lines with nothing after the last.
            for (int i = 0; i< ls_infos.size(); i++){
                info.append("·");
                info.append(ls_infos.get(i));
                if (i<ls_infos.size()-1){
                    info.append("\n");
                }
            }
            viewHolder.tv_info.setText(info.toString());
        }
        return convertView;
    }

    /**
     * Holds the row's views found at inflation, so a recycled row skips the lookups.
     */
    private class ViewHolder{
        ImageView img;
        TextView tv_company;
        TextView tv_position;
        TextView tv_date;
        TextView tv_info;
        View view_div;
    }
    
}
