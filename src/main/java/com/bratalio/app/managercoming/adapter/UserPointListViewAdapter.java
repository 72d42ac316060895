/*
 * Adapts a list of point records to rows that show description, time and points. A state flag
 * fixed at construction decides how the points text is prefixed. Rows are inflated once and their
 * three TextViews are cached in the view tag for reuse.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.info.UserPointDataInfo;

import java.util.List;

/**
 * Point records for the grid of UserPointActivity; state 1 (income) puts a "+" before the points.
 */
public class UserPointListViewAdapter extends BaseAdapter {
    private Context context;
    private List<UserPointDataInfo> data;
    /**
     * 0 shows the points text as given; any other value puts "+" in front, so a record with points
     * "20" shows "+20" when state is 1 and "20" when state is 0.
     */
    private int state;

    public UserPointListViewAdapter(Context context, List<UserPointDataInfo> data, int state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated with a null root, so the row's layout params come from the parent ListView when
        // it is attached.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_userpoint_listview, null);
            holder.item_userpoint_title_txt = (TextView) convertView.findViewById(R.id.item_userpoint_title_txt);
            holder.item_userpoint_time_txt = (TextView) convertView.findViewById(R.id.item_userpoint_time_txt);
            holder.item_userpoint_txt = (TextView) convertView.findViewById(R.id.item_userpoint_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserPointDataInfo info = data.get(position);
        holder.item_userpoint_title_txt.setText(info.getDesc());
        holder.item_userpoint_time_txt.setText(info.getAddtime());
        // Only state 0 skips the prefix; every other value, not just 1, adds "+".
        if (state == 0) {
            holder.item_userpoint_txt.setText(info.getPoints());
        } else {
            holder.item_userpoint_txt.setText("+" + info.getPoints());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_userpoint_title_txt;
        private TextView item_userpoint_time_txt;
        private TextView item_userpoint_txt;
    }
}
