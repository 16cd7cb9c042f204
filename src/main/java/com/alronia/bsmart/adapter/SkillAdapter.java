/*
 * Lists skill entries as "name - level" rows, with names and levels as parallel lists read at the
 * same index, plus a delete control on each row. Tapping delete asks InfoProvider to remove the
 * entry from the list chosen by type (COM, CER or SJOB); when the removal callback fires, the
 * adapter refreshes and shrinks the enclosing ListView by the tapped row's height. The ListView's
 * layout params are cast to LinearLayout.LayoutParams, so it must sit in a LinearLayout.
 */
package com.alronia.bsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.ContextCallback;
import com.alronia.bsmart.domain.context.InfoProvider;

import java.util.List;

public class SkillAdapter extends BaseAdapter {

    public static final int SJOB = 3;
    public static final int COM = 1;
    public static final int CER = 2;

    private Context context;

    /**
     * levels must hold at least as many entries as names, since getCount uses names.size() and
     * each row reads levels at the same index.
     */
    private List<String> names;
    private List<String> levels;

    private InfoProvider infoController;

    private int type;

    ListView lv;

    public SkillAdapter(Context context ,List<String> names ,List<String> levels, ListView lv, int type){

        this.context = context;

        this.names = names;

        this.levels = levels;

        this.lv = lv;

        this.infoController = new InfoProvider();

        this.type = type;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position) + " - " + levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_tv, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.text1);
            holder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(names.get(position) + " - " + levels.get(position));
        final View finalConvertView = convertView;
        // A new listener replaces the previous one on every bind, so the captured position is
        // always the one the row currently shows.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextCallback contextCallback = new ContextCallback() {
                    @Override
                    public void response(int i, Object o) {
                        notifyDataSetChanged();
                        LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams)lv.getLayoutParams();
                        // Subtracting one row's height keeps an explicitly sized ListView matched
                        // to its remaining rows; three 120 px rows in a 360 px list leave 240 px.
                        parmas.height -= finalConvertView.getHeight();
                        lv.setLayoutParams(parmas);
                    }
                };
                // A type other than the three constants matches no case, so the tap does nothing.
                switch (type){
                    case COM:
                        infoController.removeComputerSkill(position,contextCallback);
                        break;
                    case CER:
                        infoController.removeCerSkill(position,contextCallback);
                        break;
                    case SJOB:
                        infoController.removeSJob(position,contextCallback);
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        TextView tv_delete;
    }
}
