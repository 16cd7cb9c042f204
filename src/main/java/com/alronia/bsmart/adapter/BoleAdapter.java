/*
 * Fills list_item_bole rows with Precommend entries: position name, work city, company name and a
 * salary line. setList only swaps in a new list reference and does not notify the view, so a
 * caller must request a refresh itself. A new row is inflated, bound and tagged with its holder; a
 * recycled row is rebound through the tag it carries.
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
import com.alronia.bsmart.domain.enity.Precommend;

import java.util.List;

public class BoleAdapter extends BaseAdapter {
    List<Precommend> list;
    LayoutInflater inflater;

    Context context;


    public void setList(List<Precommend> list) {
        this.list = list;
    }



    public BoleAdapter(Context context, List<Precommend> list) {
        super();
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_bole, null);
            holder.im = (ImageView) view.findViewById(R.id.im);
            holder.tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            holder.tv_comname = (TextView) view.findViewById(R.id.tv_comname);
            holder.tv_pname = (TextView) view.findViewById(R.id.tv_pname);
            holder.tv_salary = (TextView) view.findViewById(R.id.tv_salary);
            holder.tv_pname.setText(list.get(position).getPname());
            // The address shown is only the city of the entry's work address.
            holder.tv_addr.setText(list.get(position).getWaddr().getCity());
            holder.tv_comname.setText(list.get(position).getComname());
            // The salary value is prefixed with a fixed label by string concatenation.
            holder.tv_salary.setText("薪资:" + list.get(position).getSalary());
            view.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            // A recycled view with no holder tag is returned as it is, still showing its earlier
            // item.
            if (holder != null) {
                holder.tv_pname.setText(list.get(position).getPname());
                holder.tv_addr.setText(list.get(position).getWaddr().getCity());
                holder.tv_comname.setText(list.get(position).getComname());
                holder.tv_salary.setText("薪资:" + list.get(position).getSalary());
            }
        }
        return view;
    }



    class ViewHolder {
        public ImageView im;
        public TextView tv_pname, tv_comname, tv_addr, tv_salary;
    }
}
