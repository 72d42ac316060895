/*
 * Binds each goods line of one order to a row of the nested list that MyOrderLIstViewAdapter
 * creates for every order row. A row shows the product image, loaded through the shared
 * ImageLoader from a fixed base address plus the goods' image path, the name, SKU name, price,
 * quantity with unit, and a returned marker. Inflated rows are recycled, with their child views
 * cached in a ViewHolder kept in the view tag.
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
import com.bratalio.app.managercoming.info.MyOrderListDataGoodsInfo;

import java.util.List;

/**
 * 描述：订单详情-订单内容-列表Item适配器
 */
public class MyOrderNSListviewAdapter extends BaseAdapter {

	private Context context;
	/** 数据集合,可以修改数据集合 **/
	private List<MyOrderListDataGoodsInfo> list;

	private MyApplication myApplication;

	public MyOrderNSListviewAdapter(Context ct, List<MyOrderListDataGoodsInfo> ls,
			Application application) {
		super();
		this.context = ct;
		this.list = ls;
		this.myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		// A null goods list counts as empty, so the nested list simply shows no rows.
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
		/**是否退货**/
		private TextView item_nslv_order_isreturn_txt;
		/**背景**/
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

		// The image address is plain string concatenation onto a fixed base, and loading uses the
		// shared display options in MyApplication.options.
		ImageLoader.getInstance().displayImage(
				"http://www.shop.example:8081/"
						+ list.get(p).getGoods_image(),
				holder.item_nslv_order_img, MyApplication.options);
		holder.item_nslv_order_name.setText(list.get(p).getGoods_name());
		holder.item_nslv_order_type_txt.setText(list.get(p)
				.getGoods_sku_name());
		holder.item_nslv_order_money_txt.setText("¥ "
				+ BaseActivity.setFloatTwoZero(list.get(p).getGoods_price()));
		// The count and unit are joined with no space, e.g. goods_num 3 with unit "箱" shows "x3箱".
		holder.item_nslv_order_num_txt.setText("x"
				+ list.get(p).getGoods_num()+list.get(p).getUnit_title());
		// is_refund is a string, and only the exact value "0" counts as not returned; any other
		// value shows "已退货" on the darker background. Both branches set text and background, so a
		// recycled row never keeps the previous item's marker.
		if(list.get(p).getIs_refund().equals("0")){
			holder.item_nslv_order_isreturn_txt.setText("");
			holder.item_nslv_order_rl.setBackgroundResource(R.color.color_F9F9F9);
		}else{
			holder.item_nslv_order_isreturn_txt.setText("已退货");
			holder.item_nslv_order_rl.setBackgroundResource(R.color.color_eeeeee);
		}
		return convertView;
	}

}
