/*
 * Backs a grid of home goods. Each cell gets a square image sized to one column, the title, the
 * current price, and the original price struck through. Images load through the shared ImageLoader
 * from a fixed server prefix, using the options on MyApplication. getView casts its parent to
 * GridView, so this adapter works only inside a GridView.
 */
package com.bratalio.app.managercoming.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.HomeGoodsLikeInfo;

import java.util.List;

public class HomeBottomGridViewAdapter extends BaseAdapter {
    private Context context;
    private MyApplication myApplication;
    private List<HomeGoodsLikeInfo> data;
    public HomeBottomGridViewAdapter(Context context, List<HomeGoodsLikeInfo> data, Application myApplication){
        this.context = context;
        this.data = data;
        this.myApplication = (MyApplication) myApplication;

    }

    @Override
    public int getCount() {
        // A null list gives zero cells, but getItem and getView still index the list directly.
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

    @SuppressLint({ "NewApi", "LocalSuppress" })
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
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Square image sized to one grid column
        GridView gv = (GridView) parent;
        int horizontalSpacing = gv.getHorizontalSpacing();
        int numColumns = gv.getNumColumns();
        // Example: a 1000 px grid with 10 px spacing and 3 columns gives (1000 − 10 × 2) / 3 = 326
        // px, using integer division. The calculation uses the grid's current width, so it
        // reflects the last layout pass.
        int imgWidth = (gv.getWidth() - horizontalSpacing * (numColumns - 1)) / numColumns;
        // RelativeLayout.LayoutParams assumes the image sits in a RelativeLayout in
        // item_home_bottom_gridview. The new params replace any layout rules the XML gave the
        // image.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
        holder.gridview_img.setLayoutParams(imgParams);
        holder.title_txt.setText(data.get(position).getTitle());
        holder.old_cash_txt.setText("¥ "+data.get(position).getOprice());
        holder.new_cash_txt.setText("¥ "+data.get(position).getPrice());
        // setFlags replaces all of the paint's flags with strike-through alone rather than adding
        // to them, and this is done again on every bind.
        holder.old_cash_txt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoader.getInstance().displayImage("http://www.image-host.example:8081/" + data.get(position).getImage(), holder.gridview_img, MyApplication.options);

        return convertView;
    }
    private class ViewHolder {
        private ImageView gridview_img;
        private TextView title_txt;
        private TextView new_cash_txt;
        private TextView old_cash_txt;
    }
}
