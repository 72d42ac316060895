/*
 * Adapter that shows one row per area entry with the entry's name, reusing row views through a
 * holder stored in the row's tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;

import java.util.List;

/**
 * Area names for ChooseAddressWindow, one row per entry in list order.
 */
public class CAWListViewAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseAreaDataInfo> data;
    private MyApplication myApplication;

    public CAWListViewAdapter(Context context, List<ChooseAreaDataInfo> data, MyApplication myApplication) {
        this.context = context;
        this.data = data;
        this.myApplication = myApplication;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows. getItem and getView still
        // index data directly and are only called for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_caw_listview, null);
            holder.item_caw_txt = (TextView) convertView.findViewById(R.id.item_caw_txt);
            // The holder is kept as the row's tag, so a recycled row skips findViewById and only
            // its text is reset.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_caw_txt.setText(data.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView item_caw_txt;
    }
}
