/*
 * Shows a grid of shop goods from a list of ShopGoodsListDataInfo, using the shared goods cell
 * layout. Each cell shows the title, the price with a yuan sign and a space, the comment count
 * with a fixed suffix and the good-rating percentage with a fixed prefix. The item image is loaded
 * through ImageLoader from a fixed server base address plus the image path. Unlike the other
 * adapters here, it takes a MyApplication directly, so no cast is needed. Cells are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopGoodsListDataInfo;

import java.util.List;

public class ShopGoodsGridViewAdapter extends BaseAdapter {

    private Context context;
    private MyApplication myApplication;
    private List<ShopGoodsListDataInfo> data;

    public ShopGoodsGridViewAdapter(Context context, MyApplication application, List<ShopGoodsListDataInfo> data) {
        this.context = context;
        this.myApplication = application;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; a non-null list is indexed directly in getView.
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

    public class ViewHolder {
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
        // All four texts and the image are rebound on every call, so a recycled cell does not keep
        // the previous item's values.
        viewHolder.item_goods_title_txt.setText(data.get(position).getTitle());
        viewHolder.item_goods_cash_txt.setText("¥ " + data.get(position).getPrice());
        viewHolder.item_goods_review_txt.setText(data.get(position).getComments() + "条评论");
        viewHolder.item_goods_review2_txt.setText("好评率:" + data.get(position).getGood_conment() + "%");
        // ImageLoader fetches the image in the background and places it into the view when ready,
        // using the shared display options on MyApplication.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + data.get(position).getImage(), viewHolder.item_goods_img, MyApplication.options);
        return convertView;
    }
}
