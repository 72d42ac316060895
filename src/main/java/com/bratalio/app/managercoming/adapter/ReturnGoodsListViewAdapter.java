/*
 * Lists an order's goods so the user can pick which ones to return. Each row shows an image, name,
 * SKU, price, quantity and a checkbox. Only goods whose Is_refund is "0" get an enabled checkbox,
 * checked according to the item's isChoosed. A click reports the position, the new checked state
 * and the whole goods list to the CheckBoxInterface set through checkBoxState. The adapter never
 * writes isChoosed, so a selection survives a rebind only if the receiver records it on the items.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderInfoGoodsInfo;

import java.util.List;

public class ReturnGoodsListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrderInfoGoodsInfo> goods;
    /**
     * Set through checkBoxState; it must be set before any enabled checkbox is clicked.
     */
    private CheckBoxInterface checkBoxInterface;

    public ReturnGoodsListViewAdapter(Context context, List<MyOrderInfoGoodsInfo> goods,Application myApp) {
        this.context = context;
        this.goods = goods;
        // The cast requires a MyApplication, whose options are read on each bind.
        this.myApplication= (MyApplication) myApp;
    }

    public void checkBoxState(CheckBoxInterface checkBoxInterface) {
        this.checkBoxInterface = checkBoxInterface;
    }

    @Override
    public int getCount() {
        // A null goods list gives zero rows.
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

    private MyApplication myApplication;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_return_goods_listview, null);
            holder.item_return_cb = (CheckBox) convertView.findViewById(R.id.item_return_cb);
            holder.item_return_img = (ImageView) convertView.findViewById(R.id.item_return_img);
            holder.item_return_title_txt = (TextView) convertView.findViewById(R.id.item_return_title_txt);
            holder.item_return_type_txt = (TextView) convertView.findViewById(R.id.item_return_type_txt);
            holder.item_return_new_money_txt = (TextView) convertView.findViewById(R.id.item_return_new_money_txt);
            holder.item_return_num_txt = (TextView) convertView.findViewById(R.id.item_return_num_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderInfoGoodsInfo info = goods.get(position);
        // The relative image path is appended to a fixed server prefix and loaded asynchronously.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + info.getGoods_image(), holder.item_return_img,myApplication.options);
        holder.item_return_title_txt.setText(info.getGoods_name());
        holder.item_return_type_txt.setText(info.getGoods_sku_name());
        holder.item_return_new_money_txt.setText("¥ " + BaseActivity.setFloatTwoZero(info.getGoods_price()));
        // Unlike the other goods rows, the quantity here has no unit title: a count of 4 shows as
        // "x4".
        holder.item_return_num_txt.setText("x" + info.getGoods_num());

        // Goods not yet refunded are selectable. The click listener is replaced on each bind and
        // captures this position, so a recycled row reports the item it now shows.
        if (goods.get(position).getIs_refund().equals("0")) {
            holder.item_return_cb.setEnabled(true);
            holder.item_return_cb.setChecked(info.isChoosed());
            holder.item_return_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read after the click has already toggled the box, so
                    // isChecked gives the new state.
                    checkBoxInterface.collectCheckBox(position, ((CheckBox) v).isChecked(), goods);
                }
            });
        }else{
            // Refunded goods are shown unchecked and disabled; a disabled view does not deliver
            // clicks, so a listener left from an earlier bind does not fire.
            holder.item_return_cb.setChecked(false);
            holder.item_return_cb.setEnabled(false);
        }
        return convertView;
    }


    /**
     * Holds the row's views between binds; it is set as the tag at inflation.
     */
    private class ViewHolder {
        private CheckBox item_return_cb;
        private  ImageView item_return_img;
        private TextView item_return_title_txt;
        private TextView item_return_type_txt;
        private TextView item_return_new_money_txt;
        private TextView item_return_num_txt;
    }

    /**
     * The receiver gets the list itself, so it can read or update every item, not only the one
     * clicked.
     */
    public interface CheckBoxInterface {
        void collectCheckBox(int position, boolean isChecked, List<MyOrderInfoGoodsInfo> goods);
    }
}
