/*
 * Supplies a constant ten cells of the shared goods cell layout with no data source behind them,
 * so each cell shows only what the layout itself contains. getItem and getItemId both return the
 * position.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

public class ShopGridViewAdapter extends BaseAdapter {

    private Context context;

    public ShopGridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed and independent of any data.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Viewholder {
        private ImageView item_goods_img;
        private TextView item_goods_title_txt;
        private TextView item_goods_cash_txt;
        private TextView item_goods_review_txt;
        private TextView item_goods_review2_txt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated and its holder stored in the tag only when none is recycled. A
        // recycled view is returned as it is, because nothing is bound to it.
        if (null == convertView) {
            Viewholder viewholder = new Viewholder();
            convertView = View.inflate(context, R.layout.item_goods_gridview, null);
            viewholder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
            viewholder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
            viewholder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
            viewholder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
            viewholder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
            convertView.setTag(viewholder);
        } else {
            Viewholder tag = (Viewholder) convertView.getTag();
        }
        return convertView;
    }

}
