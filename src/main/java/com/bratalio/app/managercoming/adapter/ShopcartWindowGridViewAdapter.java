/*
 * Shows a list of key/value entries as a grid of text cells, with each cell showing the entry's
 * value and at most one cell drawn as selected. The selected index is pushed in from outside
 * through setSelectPosition, and the caller then calls notifyDataSetChanged so cells redraw.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

import java.util.List;
import java.util.Map;

/**
 * 功能：
 */

public class ShopcartWindowGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map.Entry<String, String>> childMapList;

    /** 设置选中位置 */
    private int selectPosition = -1;
    /**
     * The list is kept by reference, so the caller's later changes show after a refresh.
     */
    public ShopcartWindowGridViewAdapter(Context context, List<Map.Entry<String, String>> childMapList) {
        this.context = context;
        this.childMapList = childMapList;
    }
    /**
     * -1 (the initial value) matches no position, so no cell is highlighted.
     */
    public void setSelectPosition(int selectPosition){

        this.selectPosition = selectPosition;
    }
    @Override
    public int getCount() {
        return childMapList==null?0:childMapList.size();
    }

    @Override
    public Object getItem(int position) {
        return childMapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_window_type_gridview,null);
            holder.window_type_txt = (TextView) convertView.findViewById(R.id.window_type_txt);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // Only the value is shown; the key is read by the caller on click.
        holder.window_type_txt.setText(childMapList.get(position).getValue());

        /** 设置选中状态*/
        if (parent.getChildCount() == position){
        }
        // Both branches set background and text color, since a recycled cell keeps its previous
        // style; with selectPosition 2, cell 2 gets the selected drawable and white text and every
        // other cell gets the plain drawable and gray text.
        if(selectPosition == position){
            holder.window_type_txt.setBackgroundResource(R.drawable.window_txt_shapafter);
            holder.window_type_txt.setTextColor(context.getResources().getColor(R.color.color_white));
        }else{
            holder.window_type_txt.setBackgroundResource(R.drawable.window_txt_shape);
            holder.window_type_txt.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        return convertView;
    }
    public class ViewHolder {
        private TextView window_type_txt;
    }
}
