/*
 * Binds one shop's checkout goods into nested list rows showing an image, name, SKU text, current
 * price, struck-through original price and quantity with unit. PayOrderListViewAdapter creates one
 * of these per shop row, and MyApplication supplies the ImageLoader display options. Views are
 * cached in a ViewHolder stored as the row's tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.PayOderCartDataGoodsInfo;

import java.util.List;

public class PayOrderNSListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PayOderCartDataGoodsInfo> goods;
    private MyApplication myApplication;

    public PayOrderNSListViewAdapter(Context context, List<PayOderCartDataGoodsInfo> goods, Application application) {
        this.context = context;
        this.goods = goods;
        // The cast requires a MyApplication; its options field is read on each bind.
        myApplication= (MyApplication) application;

    }

    @Override
    public int getCount() {
        // A null goods list gives zero rows instead of failing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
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
            convertView = View.inflate(context, R.layout.item_payorder_nslistview, null);
            holder.payorder_ns_img = (ImageView) convertView.findViewById(R.id.payorder_ns_img);
            holder.payorder_ns_title_txt = (TextView) convertView.findViewById(R.id.payorder_ns_title_txt);
            holder.payorder_ns_type_txt = (TextView) convertView.findViewById(R.id.payorder_ns_type_txt);
            holder.payorder_ns_new_money_txt = (TextView) convertView.findViewById(R.id.payorder_ns_new_money_txt);
            holder.payorder_ns_old_money_txt = (TextView) convertView.findViewById(R.id.payorder_ns_old_money_txt);
            // The strike-through is set once at inflation. It stays on the TextView's paint, so
            // recycled rows keep it without setting it again.
            holder.payorder_ns_old_money_txt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.payorder_ns_num_txt = (TextView) convertView.findViewById(R.id.payorder_ns_num_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.payorder_ns_title_txt.setText(goods.get(position).getGoods_name());
        holder.payorder_ns_type_txt.setText(goods.get(position).getGoods_sku_v());
        // The current price comes from getGoods_price and the original price below from
        // getGoods_oprice; both pass through setFloatTwoZero.
        holder.payorder_ns_new_money_txt.setText("¥ "+BaseActivity.setFloatTwoZero(goods.get(position).getGoods_price()));
        // 原价
        holder.payorder_ns_old_money_txt.setText("¥ "+ BaseActivity.setFloatTwoZero(goods.get(position).getGoods_oprice()));
        // The count and the unit are joined with no space: 2 with a unit text gives "x2" followed
        // directly by that unit.
        holder.payorder_ns_num_txt.setText("x" + goods.get(position).getGoods_num() + goods.get(position).getUnit_title());
        // The relative image path is appended to a fixed server prefix and loaded asynchronously
        // with the shared options.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + goods.get(position).getGoods_image(), holder.payorder_ns_img,myApplication.options);
        return convertView;
    }

    /**
     * Holds the six row views between binds.
     */
    public class ViewHolder {
        private ImageView payorder_ns_img;
        private TextView payorder_ns_title_txt;
        private TextView payorder_ns_type_txt;
        private TextView payorder_ns_new_money_txt;
        private TextView payorder_ns_old_money_txt;
        private TextView payorder_ns_num_txt;
    }
}
