/*
 * Binds each goods line of one refund record to a row of the nested list that
 * MyOrderRefoundLIstViewAdapter creates for every refund row. It uses the same row layout as the
 * order goods list, but reads the refund goods model: the SKU text is left blank when empty or
 * "0", the price shown is goods_pay_price, and the refund flag is an int mapped to three labels.
 * Inflated rows are recycled, with their child views cached in a ViewHolder kept in the view tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderRefoundDataInfo;

import java.util.List;

/**
 * 描述：退款单列表Item适配器
 */
public class MyOrderNSRefoundListviewAdapter extends BaseAdapter {

	private Context context;
	/** 数据集合,可以修改数据集合 **/
	private List<MyOrderRefoundDataInfo.OrderRefundGoods> list;

	/**
	 * Kept only as given in the constructor; the image options come from the static
	 * MyApplication.options instead.
	 */
	private MyApplication myApplication;

	public MyOrderNSRefoundListviewAdapter(Context ct,
			List<MyOrderRefoundDataInfo.OrderRefundGoods> ls, Application application) {
		super();
		this.context = ct;
		this.list = ls;
		myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		// A null refund-goods list counts as empty, so the nested list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int p) {
		return list.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	public class ViewHolder {
		/** 图片 **/
		private ImageView item_nslv_order_img;
		/** 名字 **/
		private TextView item_nslv_order_name;
		/** 类型 **/
		private TextView item_nslv_order_type_txt;
		/** 钱 **/
		private TextView item_nslv_order_money_txt;
		/** 数量 **/
		private TextView item_nslv_order_num_txt;
		/** 是否退货 **/
		private TextView item_nslv_order_isreturn_txt;
		/** item **/
		private RelativeLayout item_nslv_order_rl;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		// 如果convertView不为空,直接复用,无需重新初始化
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_my_order_no_scroll_listview, null);
			holder.item_nslv_order_img = (ImageView) convertView
					.findViewById(R.id.item_nslv_order_img);
			holder.item_nslv_order_name = (TextView) convertView
					.findViewById(R.id.item_nslv_order_name);
			holder.item_nslv_order_type_txt = (TextView) convertView
					.findViewById(R.id.item_nslv_order_type_txt);
			holder.item_nslv_order_money_txt = (TextView) convertView
					.findViewById(R.id.item_nslv_order_money_txt);
			holder.item_nslv_order_num_txt = (TextView) convertView
					.findViewById(R.id.item_nslv_order_num_txt);
			holder.item_nslv_order_isreturn_txt = (TextView) convertView
					.findViewById(R.id.item_nslv_order_isreturn_txt);
			holder.item_nslv_order_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_nslv_order_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image address is plain string concatenation onto a fixed base, loaded with the
		// shared MyApplication.options.
		ImageLoader.getInstance().displayImage(
				"http://www.shop.example:8081/"
						+ list.get(p).getGoods_image(),
				holder.item_nslv_order_img, MyApplication.options);
		holder.item_nslv_order_name.setText(list.get(p).getGoods_name());

		// A null, empty or "0" SKU string all clear the type text, so a recycled row never shows
		// another item's SKU.
		if (!TextUtils.isEmpty(list.get(p).getGoods_sku_str())
				&& !list.get(p).getGoods_sku_str().equals("0")) {
			holder.item_nslv_order_type_txt.setText(list.get(p)
					.getGoods_sku_str());
		} else {
			holder.item_nslv_order_type_txt.setText("");
		}
		// The pay price is shown as stored, with no two-decimal formatting, e.g. "¥12.5".
		holder.item_nslv_order_money_txt.setText("¥" + list.get(p).getGoods_pay_price());
		holder.item_nslv_order_num_txt.setText("X" + list.get(p).getGoods_num()+list.get(p).getUnit_title());

		// 0 reads as not refunded, 1 as refunded, and any other value as "其它".
		if (list.get(p).getIs_refund() == 0) {
			holder.item_nslv_order_isreturn_txt.setText("未退款");
		} else if (list.get(p).getIs_refund() == 1) {
			holder.item_nslv_order_isreturn_txt.setText("已退款");
		} else {
			holder.item_nslv_order_isreturn_txt.setText("其它");
		}
		// Every refund goods row gets the same background, whatever its refund flag.
		holder.item_nslv_order_rl.setBackgroundResource(R.color.color_eeeeee);

		return convertView;
	}

}
