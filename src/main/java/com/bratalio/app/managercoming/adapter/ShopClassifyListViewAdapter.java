/*
 * Renders a shop's category list, with each row showing a ShopGoodsClassifyDataInfo name. A
 * highlighted row has red text, a visible marker view and a white background; a plain row has
 * black text, a hidden marker and a light grey background. The row matching selectPosition is
 * highlighted, and a non-zero defaultPosition row is painted highlighted on top of that, so two
 * rows can be highlighted at once. Callers change the selection through setSelectPosition and then
 * refresh the list so it repaints.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.info.ShopGoodsClassifyDataInfo;

import java.util.List;

public class ShopClassifyListViewAdapter extends BaseAdapter {


    private Context context;
    private List<ShopGoodsClassifyDataInfo> data;

    /**
     * Starts at 0, so the first row is drawn as selected until setSelectPosition is called.
     */
    private int selectPosition;
    private int defaultPosition;

    /**
     * defaultPosition is fixed for the adapter's life. A non-zero value keeps that row highlighted
     * whatever selectPosition is.
     */
    public ShopClassifyListViewAdapter(Context context, List<ShopGoodsClassifyDataInfo> data, int defaultPosition) {
        this.data = data;
        this.context = context;
        this.defaultPosition = defaultPosition;
    }

    /**
     * Only stores the index; rows keep their old colours until the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;

    }

    @Override
    public int getCount() {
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

    private class ViewHolder {
        private View item_classify_view;
        private TextView item_classify_txt;
        private RelativeLayout item_classify_rl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_classify_listview, null);
            viewHolder.item_classify_view = convertView.findViewById(R.id.item_classify_view);
            viewHolder.item_classify_txt = (TextView) convertView.findViewById(R.id.item_classify_txt);
            viewHolder.item_classify_rl = (RelativeLayout) convertView.findViewById(R.id.item_classify_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is set before the colouring below, which depends only on the position.
        viewHolder.item_classify_txt.setText(data.get(position).getName());

        // Both branches set all three properties, because recycled rows would otherwise keep a
        // previous row's highlight.
        if (selectPosition == position) {
            viewHolder.item_classify_txt.setTextColor(Color.parseColor("#ff0000"));
            viewHolder.item_classify_view.setVisibility(View.VISIBLE);
            viewHolder.item_classify_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.item_classify_txt.setTextColor(Color.parseColor("#000000"));
            // INVISIBLE rather than GONE keeps the marker's layout space, so rows are laid out the
            // same whether or not they are selected.
            viewHolder.item_classify_view.setVisibility(View.INVISIBLE);
            viewHolder.item_classify_rl.setBackgroundColor(Color.parseColor("#ededed"));
        }

        // A non-zero default position is always shown as selected
        if (defaultPosition == position && defaultPosition != 0) {
            // With defaultPosition 2 and selectPosition 5, rows 5 and 2 both end up red. With
            // defaultPosition 0 this block never runs, and only selectPosition decides.
            viewHolder.item_classify_txt.setTextColor(Color.parseColor("#ff0000"));
            viewHolder.item_classify_view.setVisibility(View.VISIBLE);
            viewHolder.item_classify_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }
}
