/*
 * Lists the vouchers that can be applied to an order. Each row shows the voucher type, its amount,
 * the minimum order and the validity range. isVoucherCode checks whether the voucher's code
 * appears in voucher_code. If it does, the row's button is made transparent and its click handler
 * is removed. Otherwise the button is active and a tap reports the position and the platform flag
 * to the listener registered through itemBtnClick. The listener must be set before the first tap,
 * because the handler calls it directly.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.info.PayOrderCartDataGoodsVoucherInfo;

import java.util.List;

/**
 * Vouchers offered for an order. A voucher whose code is already in voucher_code is shown as used
 * and has no click handler.
 */
public class CouponWindowListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PayOrderCartDataGoodsVoucherInfo> voucher;
    private float money;
    private String[] voucher_code;
    private int shopPosition;
    public CouponWindowListViewAdapter(Context context, List<PayOrderCartDataGoodsVoucherInfo> voucher, float money, String[] voucher_code, int shopPosition){
        this.context = context;
        this.voucher = voucher;
        this.money = money;
        this.voucher_code = voucher_code;
        this.shopPosition = shopPosition;
    }

    /**
     * Set through itemBtnClick and read only when the button of an unused voucher is tapped.
     */
    private BtnClickInterface btnClickInterface;
    public void itemBtnClick(BtnClickInterface btnClickInterface) {
        this.btnClickInterface = btnClickInterface;
    }

    public interface BtnClickInterface {
        /**
         * sidState is true for a platform voucher, whose sid is "0", and false for a shop voucher.
         */
        void setItemBtn(int position, boolean sidState);
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return voucher == null ? 0 : voucher.size();
    }

    @Override
    public Object getItem(int position) {
        return voucher.get(position);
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
            convertView = View.inflate(context, R.layout.item_coupon_window_listview, null);
            holder.item_cwl_num_txt = (TextView) convertView.findViewById(R.id.item_cwl_num_txt);
            holder.item_cwl_full_txt = (TextView) convertView.findViewById(R.id.item_cwl_full_txt);
            holder.item_cwl_time_txt = (TextView) convertView.findViewById(R.id.item_cwl_time_txt);
            holder.item_cwl_txt = (TextView) convertView.findViewById(R.id.item_cwl_txt);
            holder.item_cwl_btn = (Button) convertView.findViewById(R.id.item_cwl_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A sid of "0" marks a platform voucher, anything else a shop voucher
        final boolean sidState = voucher.get(position).getSid().equals("0");
        if (sidState) {
            holder.item_cwl_txt.setText("平台代金券");
        }else {
            holder.item_cwl_txt.setText("店铺代金券");
        }
        holder.item_cwl_num_txt.setText(BaseActivity.setFloatNoZero(voucher.get(position).getMoney()));
        // min_amount is inserted as it is here, while the amount above goes through
        // setFloatNoZero.
        holder.item_cwl_full_txt.setText("订单满"+voucher.get(position).getMin_amount()+"元");
        holder.item_cwl_time_txt.setText(voucher.get(position).getValidity_start()+"~"+voucher.get(position).getValidity_end()+"有效");
        // Both branches set the background, the text colour, the label and the listener. A
        // recycled button therefore never keeps another voucher's state, and clearing the listener
        // is what makes a used voucher unclickable.
        if (isVoucherCode(position)) {
            holder.item_cwl_btn.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
            holder.item_cwl_btn.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.item_cwl_btn.setText("已使用");
            holder.item_cwl_btn.setOnClickListener(null);
        }else {
            holder.item_cwl_btn.setBackgroundColor(context.getResources().getColor(R.color.color_a143e8));
            holder.item_cwl_btn.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_cwl_btn.setText("使用");
            // The listener captures the position and the final sidState of this bind, so a tap
            // reports the values of the voucher currently shown.
            holder.item_cwl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnClickInterface.setItemBtn(position, sidState);
                }
            });
        }

        return convertView;
    }

    /**
     * Scans voucher_code from the start and compares each entry with this voucher's code, stopping
     * at the first match. For example, with {"A1","B2"} and code "B2" the loop stops at i = 1 and
     * returns true. An empty array marks nothing as used. The array and its entries must be
     * non-null.
     */
    private boolean isVoucherCode(int position){
        boolean used= false;
        for (int i = 0; i < voucher_code.length; i++) {
            if (voucher_code[i].equals(voucher.get(position).getVoucher_code())) {
                used = true;
                break;
            }
        }
        return used;
    }
    public class ViewHolder {
        private TextView item_cwl_num_txt;
        private TextView item_cwl_full_txt;
        private TextView item_cwl_time_txt;
        private TextView item_cwl_txt;
        private Button item_cwl_btn;
    }
}
