/*
 * Shows recommended goods on the shopping cart screen as a grid, built from the data list of a
 * ShopCartRecommendBean and reusing the home page bottom grid cell layout. Each cell loads the
 * item image through ImageLoader from a fixed server base address plus the image path. It shows
 * the title and both the current and original price. Each price is passed through
 * BaseActivity.setFloatTwoZero and prefixed with a yuan sign and a space. Cells are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.ShopCartRecommendBean;

public class ShopCartGridViewAdapter extends BaseAdapter {


    private Context context;
    private ShopCartRecommendBean bean;
    private MyApplication myApplication;

    public ShopCartGridViewAdapter(Context context, ShopCartRecommendBean bean, Application application) {
        this.context = context;
        this.bean = bean;

        myApplication = (MyApplication) application;
    }

    @Override
    public int getCount() {
        // A null data list gives zero cells, but the bean itself must be set.
        return bean.getData() == null ? 0 : bean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private ImageView gridview_img;
        private TextView title_txt;
        private TextView new_cash_txt;
        private TextView old_cash_txt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups by id run only on a fresh inflate; recycled cells take the holder from their
        // tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_bottom_gridview, null);
            viewHolder.gridview_img = (ImageView) convertView.findViewById(R.id.gridview_img);
            viewHolder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolder.old_cash_txt = (TextView) convertView.findViewById(R.id.old_cash_txt);
            viewHolder.new_cash_txt = (TextView) convertView.findViewById(R.id.new_cash_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + bean.getData().get(position).getImage(), viewHolder.gridview_img, MyApplication.options);
        viewHolder.title_txt.setText(bean.getData().get(position).getTitle());
        // Both prices go through the same formatting helper, so the current and original prices
        // appear in the same form next to each other.
        viewHolder.new_cash_txt.setText("¥ " + BaseActivity.setFloatTwoZero(bean.getData().get(position).getPrice()));
        viewHolder.old_cash_txt.setText("¥ " + BaseActivity.setFloatTwoZero(bean.getData().get(position).getOprice()));
        return convertView;
    }
}
