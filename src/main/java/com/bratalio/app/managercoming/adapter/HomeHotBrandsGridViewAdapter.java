/*
 * Binds recommended goods to grid cells. Each cell shows an image, the title, the price and, when
 * present, an old price drawn struck through. It uses the same cell layout as the group-buy grid.
 * Cells are recycled through a holder kept in the view's tag, and the image is loaded by the
 * shared ImageLoader with MyApplication.options.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.HomeRecommendInfo;

import java.util.List;

/**
 * Recommended goods (hot brands) on the home page: image, title, price and the old price struck
 * through.
 */
public class HomeHotBrandsGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeRecommendInfo> data;
    private MyApplication myApplication;

    public HomeHotBrandsGridViewAdapter(Context context, List<HomeRecommendInfo> data, MyApplication myApplication) {
        this.context = context;
        this.data = data;
        this.myApplication = myApplication;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid builds no cells.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_bottom_gridview, null);
            holder.gridview_img = (ImageView) convertView.findViewById(R.id.gridview_img);
            holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            holder.new_cash_txt = (TextView) convertView.findViewById(R.id.new_cash_txt);
            holder.old_cash_txt = (TextView) convertView.findViewById(R.id.old_cash_txt);
            // The holder kept in the tag lets a recycled cell reuse its looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeRecommendInfo info = data.get(position);
        holder.title_txt.setText(info.getTitle());
        holder.new_cash_txt.setText("¥ " + info.getPrice());
        // Recycled cells keep the previous item's visibility, so both branches set it explicitly.
        // A null or "" oprice hides the old price.
        if (info.getOprice() == null || info.getOprice().equals("")) {
            holder.old_cash_txt.setVisibility(View.GONE);
        } else {
            holder.old_cash_txt.setVisibility(View.VISIBLE);
            holder.old_cash_txt.setText("¥ " + info.getOprice());
            // setFlags replaces the paint's flags with the strike-through flag alone, rather than
            // adding it to the flags already set.
            holder.old_cash_txt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // getImage() is appended to a fixed server base, so it is treated as a path on that
        // server.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + info.getImage(), holder.gridview_img, MyApplication.options);
        return convertView;
    }

    private class ViewHolder {
        private ImageView gridview_img;
        private TextView title_txt;
        private TextView new_cash_txt;
        private TextView old_cash_txt;
    }
}
