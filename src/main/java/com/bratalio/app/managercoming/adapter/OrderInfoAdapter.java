/*
 * Binds the goods of one order bean into list rows. The row count and the items both come from
 * bean.getGoods(). Each row loads the goods image through the shared ImageLoader with the display
 * options held on MyApplication, fills in the name, SKU name, price and quantity, and marks
 * refunded goods. Rows reuse views through a ViewHolder kept as the view's tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MyOrderInfoBean;

public class OrderInfoAdapter extends BaseAdapter {
    private Context context;
    private MyOrderInfoBean bean;

    private MyApplication myApplication;
    public OrderInfoAdapter(Context context, MyOrderInfoBean bean, Application application) {
        this.context = context;
        this.bean = bean;
        // The Application is cast at construction, so it must be a MyApplication; its options
        // field is read again on every bind.
        myApplication= (MyApplication) application;
    }

    @Override
    public int getCount() {
        // A null goods list gives zero rows; the bean itself must be non-null, since it is
        // dereferenced here.
        return bean.getGoods() == null ? 0 : bean.getGoods().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getGoods().get(position);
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
            convertView = View.inflate(context, R.layout.item_my_order_no_scroll_listview, null);
            holder.item_nslv_order_img = (ImageView) convertView.findViewById(R.id.item_nslv_order_img);
            holder.item_nslv_order_name = (TextView) convertView.findViewById(R.id.item_nslv_order_name);
            holder.item_nslv_order_type_txt = (TextView) convertView.findViewById(R.id.item_nslv_order_type_txt);
            holder.item_nslv_order_money_txt = (TextView) convertView.findViewById(R.id.item_nslv_order_money_txt);
            holder.item_nslv_order_num_txt = (TextView) convertView.findViewById(R.id.item_nslv_order_num_txt);
            holder.item_nslv_order_isreturn_txt = (TextView) convertView.findViewById(R.id.item_nslv_order_isreturn_txt);
            holder.item_nslv_order_rl = (RelativeLayout) convertView.findViewById(R.id.item_nslv_order_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean's image path is appended to a fixed server prefix, so getGoods_image is
        // expected to be a relative path. Loading runs asynchronously with the shared display
        // options.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + bean.getGoods().get(position).getGoods_image(), holder.item_nslv_order_img,myApplication.options);
        holder.item_nslv_order_name.setText(bean.getGoods().get(position).getGoods_name());
        holder.item_nslv_order_type_txt.setText(bean.getGoods().get(position).getGoods_sku_name());
        // The price is passed through BaseActivity.setFloatTwoZero and shown after a yuan sign.
        holder.item_nslv_order_money_txt.setText("¥ "+ BaseActivity.setFloatTwoZero(bean.getGoods().get(position).getGoods_price()));
        // The count and the unit title are joined with no separator: a count of 3 gives "x3"
        // followed directly by the unit text.
        holder.item_nslv_order_num_txt.setText("x" + bean.getGoods().get(position).getGoods_num() + bean.getGoods().get(position).getUnit_title());
        // An Is_refund value of "0" clears the label and uses the lighter background; any other
        // value shows 已退货 ("returned") on the darker background. Both branches set the text and
        // the background, so a recycled row never shows the previous item's state. getIs_refund
        // must not be null, because equals is called on it.
        if (bean.getGoods().get(position).getIs_refund().equals("0")) {
            holder.item_nslv_order_isreturn_txt.setText("");
            holder.item_nslv_order_rl.setBackgroundResource(R.color.color_F9F9F9);
        } else {
            holder.item_nslv_order_isreturn_txt.setText("已退货");
            holder.item_nslv_order_rl.setBackgroundResource(R.color.color_eeeeee);
        }
        return convertView;
    }
    /**
     * Holds the row's views between binds; it is set as the tag when the row is inflated.
     */
    public class ViewHolder {
        private ImageView item_nslv_order_img;
        private TextView item_nslv_order_name;
        private TextView item_nslv_order_type_txt;
        private TextView item_nslv_order_money_txt;
        private TextView item_nslv_order_num_txt;
        private TextView item_nslv_order_isreturn_txt;
        private RelativeLayout item_nslv_order_rl;
    }


}
