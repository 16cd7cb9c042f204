/*
 * Turns a list of Education records into rows of the list_item_add_edu layout for a list view. The
 * list is held by reference and read on each call, so the count and the rows follow its current
 * contents. getView inflates a row and caches its views in a ViewHolder tag on first use. On every
 * call it then rewrites all fields for the position, joining the stories into one bullet block
 * that is hidden together with the divider when there are none.
 */
package com.alronia.bsmart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.enity.Education;

import java.util.List;

public class AddEduAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Education> educations;
    private int item_view_height;
    public AddEduAdapter(LayoutInflater layoutInflater , List<Education> educations) {
        super();
        this.educations = educations;
        this.layoutInflater = layoutInflater;
    }


    @Override
    public int getCount() {
        return educations.size();
    }

    @Override
    public Object getItem(int position) {
        return educations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null){
            // With a null parent the root's XML layout parameters are not applied; the list gives
            // the row its own when it is attached.
            convertView = layoutInflater.inflate(R.layout.list_item_add_edu,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
            viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_degree = (TextView) convertView.findViewById(R.id.tv_degree);
            viewHolder.tv_major = (TextView) convertView.findViewById(R.id.tv_major);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.view_div = convertView.findViewById(R.id.view_div);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_school.setText(educations.get(position).getSchool());

        viewHolder.tv_city.setText(educations.get(position).getAddress().getCity());
        // The date reads begin, then a fixed separator, then end, each formatted by the duration's
        // own methods.
        viewHolder.tv_date.setText(educations.get(position).getDuration().toString_beginDate() + "  至  "
        + educations.get(position).getDuration().toString_endDate());

        viewHolder.tv_degree.setText(educations.get(position).getDegree());

        viewHolder.tv_major.setText(educations.get(position).getMajor());

        StringBuilder info = new StringBuilder();
        List<String> ls_infos = educations.get(position).getStories();
        // An empty story list hides both the info text and the divider; the old text is not
        // cleared and stays in the hidden view.
        if (ls_infos.size() <= 0) {
            viewHolder.tv_info.setVisibility(View.GONE);
            viewHolder.view_div.setVisibility(View.GONE);
        } else {
            // a recycled view may have been hidden for an earlier item
            viewHolder.tv_info.setVisibility(View.VISIBLE);
            viewHolder.view_div.setVisibility(View.VISIBLE);
            // Each story gets a leading dot and all but the last get a line break, so stories A
            // and B become ·A, a newline, then ·B, with no trailing newline.
            for (int i = 0; i < ls_infos.size(); i++) {
                info.append("·");
                info.append(ls_infos.get(i));
                if (i < ls_infos.size() - 1) {
                    info.append("\n");
                }
            }
            viewHolder.tv_info.setText(info.toString());
        }

        return convertView;
    }

    private class ViewHolder{
        TextView tv_school;
        TextView tv_city;
        TextView tv_date;
        TextView tv_degree;
        TextView tv_major;
        TextView tv_info;
        View view_div;
    }

}
