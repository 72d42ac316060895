/*
 * Shows a grid of shop goods from a list of ShopGoodsDataInfo. Each cell loads the item image
 * through ImageLoader from a fixed server base address plus the item's image path. It also fills
 * in the title, the price with a yuan sign, the comment count with a fixed suffix, and the
 * good-rating percentage with a fixed prefix. Views are recycled through a ViewHolder stored in
 * each cell's tag. Every field is rebound on each call, so a reused cell never keeps an earlier
 * item's values.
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
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopGoodsDataInfo;

import java.util.List;

public class ShopAllGoodsGridViewAdapter extends BaseAdapter {

    private Context context;
    private MyApplication myApplication;
    private List<ShopGoodsDataInfo> goodsData;

    public ShopAllGoodsGridViewAdapter(Context context, List<ShopGoodsDataInfo> goodsData, Application application) {
        this.goodsData = goodsData;
        this.context = context;
        this.myApplication = (MyApplication) application;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid; getItem and getView still expect an index inside the
        // list.
        return goodsData == null ? 0 : goodsData.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private ImageView item_goods_img;
        private TextView item_goods_title_txt;
        private TextView item_goods_cash_txt;
        private TextView item_goods_review_txt;
        private TextView item_goods_review2_txt;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Uses the same cell layout as ShopGoodsGridViewAdapter and ShopGridViewAdapter, so
            // the holder fields follow that layout's ids.
            convertView = View.inflate(context, R.layout.item_goods_gridview, null);
            viewHolder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
            viewHolder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
            viewHolder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
            viewHolder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
            viewHolder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is fetched once and reused for every field below, instead of indexing the list
        // for each one.
        ShopGoodsDataInfo data = goodsData.get(position);
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + data.getImage(), viewHolder.item_goods_img, MyApplication.options);
        viewHolder.item_goods_title_txt.setText(data.getTitle());
        viewHolder.item_goods_cash_txt.setText("¥" + data.getPrice());
        viewHolder.item_goods_review_txt.setText(data.getComments() + "条评论");
        // The rating value is shown as delivered between the prefix and a percent sign; a value of
        // 98 shows the prefix followed by 98%.
        viewHolder.item_goods_review2_txt.setText("好评率:" + data.getGood_conment() + "%");
        return convertView;
    }
}
