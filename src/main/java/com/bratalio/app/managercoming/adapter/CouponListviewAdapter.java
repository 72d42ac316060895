/*
 * Lists the user's coupons, one row per CouponDataInfo. Each row shows the amount and the minimum
 * order, both formatted by BaseActivity.setFloatNoZero, the validity range, a status label from
 * couponState and a coupon image loaded from a fixed server prefix. The status string decides both
 * the label and the row background: "0" gives the coupon_unused background and "1" gives
 * coupon_used, while any other value, including an unexpected one, is treated as expired. The
 * amount colours are reset on every bind before the expired branch greys them, because rows are
 * recycled.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.CouponDataInfo;

import java.util.List;

public class CouponListviewAdapter extends BaseAdapter {
    private Context context;
    private MyApplication myApplication;
    private List<CouponDataInfo> data;
    public CouponListviewAdapter(Context context, List<CouponDataInfo> data, Application myApplication){
        this.context = context;
        this.data = data;
        this.myApplication = (MyApplication) myApplication;

    }

    @Override
    public int getCount() {
        // A null list means zero rows, but getItem and getView still index the list directly.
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
            // Inflation and the seven view lookups happen only for a new row. Recycled rows reuse
            // the ViewHolder kept in the tag.
            convertView = View.inflate(context, R.layout.item_coupon_listview, null);
            holder.item_coupon_ll = (LinearLayout) convertView.findViewById(R.id.item_coupon_ll);
            holder.item_coupon_money_txt = (TextView) convertView.findViewById(R.id.item_coupon_money_txt);
            holder.item_coupon_full_txt = (TextView) convertView.findViewById(R.id.item_coupon_full_txt);
            holder.item_coupon_img = (ImageView) convertView.findViewById(R.id.item_coupon_img);
            holder.item_coupon_time_txt = (TextView) convertView.findViewById(R.id.item_coupon_time_txt);
            holder.item_isused_txt = (TextView) convertView.findViewById(R.id.item_isused_txt);
            holder.item_coupon_rmb_txt = (TextView) convertView.findViewById(R.id.item_coupon_rmb_txt);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_coupon_money_txt.setText(BaseActivity.setFloatNoZero(data.get(position).getMoney()));
        // The threshold is wrapped in fixed text before and after the formatted min_amount. The
        // validity line below joins the start and the end with a tilde.
        holder.item_coupon_full_txt.setText("满"+BaseActivity.setFloatNoZero(data.get(position).getMin_amount())+"元可用");
        holder.item_coupon_time_txt.setText("使用期限:"+data.get(position).getValidity_start()+"~"+data.get(position).getValidity_end());
        // Read once and used for both the label and the background. equals is called on it, so the
        // status must be non-null.
        String status = data.get(position).getStatus();
        holder.item_isused_txt.setText(couponState(status));
        // The image path is appended to the fixed prefix without any check, so an empty path loads
        // the prefix itself.
        ImageLoader.getInstance().displayImage("http://www.image-host.example:8081/" + data.get(position).getVoucher_img(), holder.item_coupon_img, MyApplication.options);
        // A recycled row may come greyed out from an expired coupon, so the colours start red.
        holder.item_coupon_rmb_txt.setTextColor(context.getResources().getColor(R.color.color_e50053));
        holder.item_coupon_money_txt.setTextColor(context.getResources().getColor(R.color.color_e50053));
        holder.item_coupon_full_txt.setTextColor(context.getResources().getColor(R.color.color_e50053));
        // This split is the same as the one in couponState, so the two must change together or the
        // label and the background will disagree.
        if (status.equals("0")) {
            holder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_unused);
        }else if (status.equals("1")) {
            holder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_used);
        }else {
            // Only this branch greys out the currency sign, the amount and the threshold.
            holder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_past);
            holder.item_coupon_rmb_txt.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.item_coupon_money_txt.setTextColor(convertView.getResources().getColor(R.color.color_999999));
            holder.item_coupon_full_txt.setTextColor(convertView.getResources().getColor(R.color.color_999999));
        }



        return convertView;
    }

    /**
     * Maps "0" to the unused label, "1" to the used label and every other value to the expired
     * label. The initial empty string is always overwritten, so the result is never empty.
     */
    private String couponState(String status) {
        String stateString="";
        if (status.equals("0")) {
            stateString = "未使用";
        }else if (status.equals("1")) {
            stateString = "已使用";
        }else {
            stateString = "已过期";
        }
        return stateString;
    }

    private class ViewHolder {
        private LinearLayout item_coupon_ll;
        private TextView item_coupon_money_txt;
        private TextView item_coupon_full_txt;
        private ImageView item_coupon_img;
        private TextView item_coupon_time_txt;
        private TextView item_isused_txt;
        private TextView item_coupon_rmb_txt;
    }
}
