/*
 * Shows a list of flow entries, each row with a time, the item's getContext text and a point
 * image. getView inflates the row layout only when the ListView has no view to recycle, and keeps
 * the child views in a ViewHolder stored as the row's tag so later binds skip findViewById.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.info.OrderCheckFlowDataContentInfo;

import java.util.List;

public class OrderCheckFlowListViewAdapter extends BaseAdapter {
    private Context context;
    private List<OrderCheckFlowDataContentInfo> info;

    public OrderCheckFlowListViewAdapter(Context context, List<OrderCheckFlowDataContentInfo> info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing; getItem
        // and getView still index the list directly.
        return info == null ? 0 : info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when there is no row to recycle; the holder is created and
        // tagged here and read back from the tag in the else branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cf_listview, null);
            holder.item_cf_time_txt = (TextView) convertView.findViewById(R.id.item_cf_time_txt);
            holder.item_cf_address_txt = (TextView) convertView.findViewById(R.id.item_cf_address_txt);
            holder.item_cf_point_img = (ImageView) convertView.findViewById(R.id.item_cf_point_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_cf_time_txt.setText(info.get(position).getTime());
        holder.item_cf_address_txt.setText(info.get(position).getContext());
        // The image cycles by position with period three: positions 0, 3, 6 get shaobing1,
        // positions 1, 4 get shaobing3 and positions 2, 5 get shaobing2. Since position is never
        // negative, one branch always runs, so a recycled row never keeps the previous image.
        if (position % 3 == 0) {
            holder.item_cf_point_img.setImageResource(R.mipmap.shaobing1);
        } else if (position % 3 == 1) {
            holder.item_cf_point_img.setImageResource(R.mipmap.shaobing3);
        } else if (position % 3 == 2) {
            holder.item_cf_point_img.setImageResource(R.mipmap.shaobing2);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one inflated row; it lives only as that row view's tag.
     */
    private class ViewHolder {
        private TextView item_cf_time_txt;
        private TextView item_cf_address_txt;
        private ImageView item_cf_point_img;
    }
}
