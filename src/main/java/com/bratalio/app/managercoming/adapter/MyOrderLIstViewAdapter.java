/*
 * Binds each order record to one row of the order list: order number, status label, total piece
 * count with paid amount, freight, shop discount, and up to two action buttons chosen by the
 * numeric order state. Button taps and order-number taps are not handled here but passed out
 * through five callback interfaces, which the hosting screen registers with the setters. Each row
 * also holds a nested ListView filled by a new MyOrderNSListviewAdapter over that order's goods,
 * and tapping any goods item raises the same order-number callback as the order number. Inflated
 * rows are recycled, with their child views cached in a ViewHolder stored as the view tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderListCommonInfo;
import com.bratalio.app.managercoming.info.MyOrderListDataGoodsInfo;
import com.bratalio.app.managercoming.info.MyOredrListDataInfo;

import java.util.List;

/**
 * 描述：订单列表适配器
 */
public class MyOrderLIstViewAdapter extends BaseAdapter {

	/**
	 * Used to inflate the row layout and passed on to each nested goods adapter.
	 */
	private Context context;
	/** 数据集合,可以修改数据集合 **/
	private List<MyOredrListDataInfo> data;

	/**
	 * Each callback stays null until its setter runs; the click listeners built in getView call it
	 * directly, so it must be set before the matching button or text can be tapped.
	 */
	private OrderNumInterface orderNumInterface;
	private GoPayOrderInterface goPayOrderInterface;
	private CheckFlowInterface checkFlowInterface;
	private SureDeliveryInterface sureDeliveryInterface;
	private ReviewInterface reviewInterface;

	/**
	 * Not read for display here; it is only handed to every nested goods adapter.
	 */
	private MyApplication myApplication;

	/**
	 * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
	 * refresh. The application must be a MyApplication, or the cast throws ClassCastException.
	 */
	public MyOrderLIstViewAdapter(Context ct, List<MyOredrListDataInfo> data,
			Application application) {
		super();
		this.context = ct;
		this.data = data;
		this.myApplication = (MyApplication) application;
	}

	/**
	 * 自定义接口,用于回调按钮的点击事件到Activity
	 */
	public interface OrderNumInterface {
		/**
		 * Receives the whole list with the position, so the receiver can read any field of the
		 * tapped order.
		 */
		public void orderNum(int position, List<MyOredrListDataInfo> data);
	}

	/**
	 * 去支付
	 */
	public interface GoPayOrderInterface {
		public void goPayOrder(int position, String order_id);
	}

	/**
	 * 确认收货
	 */
	public interface SureDeliveryInterface {
		public void sureDelivery(int p, String order_id);
	}

	/**
	 * 查看物流
	 */
	public interface CheckFlowInterface {
		public void checkFlow(int position, String order_id);
	}

	/**
	 * 评价
	 */
	public interface ReviewInterface {
		public void review(int position, String order_id);
	}

	public void setOrderNum(OrderNumInterface ft) {
		this.orderNumInterface = ft;
	}

	public void setGoPayOrer(GoPayOrderInterface ft) {
		this.goPayOrderInterface = ft;
	}

	public void setCheckFlow(CheckFlowInterface ft) {
		this.checkFlowInterface = ft;
	}

	public void setSureDelivery(SureDeliveryInterface ft) {
		this.sureDeliveryInterface = ft;
	}

	public void setReview(ReviewInterface ft) {
		this.reviewInterface = ft;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int p) {
		return data.get(p);
	}

	@Override
	public long getItemId(int p) {
		// The id is just the position, so it does not follow an order when the list changes.
		return p;
	}

	/**
	 * Caches one row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		private TextView item_order_order_num_txt;
		private TextView item_order_poitn_txt;
		private TextView item_order_state_txt;
		private TextView item_freight_txt;
		private TextView item_pay_txt;
		private Button item_right_btn;
		private Button item_left_btn;
		private ListView item_order_listview;
		private RelativeLayout item_two_btn_rl;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		// 如果convertView不为空,直接复用,无需重新初始化
		ViewHolder holder;
		// Only a brand-new row is inflated and looked up; a recycled one gets its holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_order_listview,
					null);
			holder.item_order_order_num_txt = (TextView) convertView
					.findViewById(R.id.item_order_order_num_txt);
			holder.item_order_state_txt = (TextView) convertView
					.findViewById(R.id.item_order_state_txt);
			holder.item_order_poitn_txt = (TextView) convertView
					.findViewById(R.id.item_order_poitn_txt);
			holder.item_freight_txt = (TextView) convertView
					.findViewById(R.id.item_freight_txt);
			holder.item_pay_txt = (TextView) convertView
					.findViewById(R.id.item_pay_txt);
			holder.item_two_btn_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_two_btn_rl);
			holder.item_right_btn = (Button) convertView
					.findViewById(R.id.item_right_btn);
			holder.item_left_btn = (Button) convertView
					.findViewById(R.id.item_left_btn);
			holder.item_order_listview = (ListView) convertView
					.findViewById(R.id.item_order_listview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 避免数据混淆的问题，创建局部变量 ***/
		final int position = p;
		// The position is copied into a final local so the anonymous listeners below can capture
		// it. Every bind sets new listeners, so a recycled row never reports the order it showed
		// before.
		holder.item_order_order_num_txt.setText("订单号:  "
				+ data.get(position).getOrder_sn());
		holder.item_order_order_num_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNumInterface.orderNum(position, data);
			}
		});

		// The piece count sums goods_num over the order's goods, e.g. items with 2 and 3 pieces
		// give "共5件"; the amount passes through BaseActivity.setFloatTwoZero before display.
		holder.item_pay_txt.setText("共" + allGoodsNum(position) + "件  实付款¥ "
				+ BaseActivity.setFloatTwoZero(data.get(position)
						.getOrder_amount()));
		holder.item_freight_txt.setText("(含运费 ¥"
				+ data.get(position).getShipping_fee() + ")");
		holder.item_order_state_txt.setText(OrderState(data.get(position)
				.getOrder_state()));

		// Only the first common entry is read for the discount, and it is compared to the exact
		// string "0.00": "5.00" shows "店铺优惠:-¥5.00", while "0.00" clears the text so a recycled
		// row drops an old discount.
		MyOrderListCommonInfo myOrderListCommonInfo = data.get(position)
				.getCommon().get(0);
		if (!myOrderListCommonInfo.getPromotion_total().equals("0.00")) {
			holder.item_order_poitn_txt.setText("店铺优惠:-¥"
					+ myOrderListCommonInfo.getPromotion_total());
		} else {
			holder.item_order_poitn_txt.setText("");
		}

		int order_state = data.get(position).getOrder_state();
		String evaluate_state = data.get(position).getEvaluate_state();

		Log.v("evaluate_state--", "evaluate_state-->" + evaluate_state);

		final String order_id = data.get(position).getOrder_id();

		// States 0 (cancelled), 20 (awaiting shipment) and 50 (rejected) hide both buttons; 10
		// (awaiting payment) offers pay; 30 (awaiting receipt) offers logistics and confirm
		// receipt; 40 (completed) offers review only while not yet evaluated.
		if (order_state == 0) {
			holder.item_right_btn.setVisibility(View.GONE);
			holder.item_left_btn.setVisibility(View.GONE);
		} else if (order_state == 10) {
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);
			holder.item_right_btn
					.setBackgroundResource(R.drawable.delete_button_shape);

			holder.item_right_btn.setText("去支付");
			holder.item_right_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goPayOrderInterface.goPayOrder(position, order_id);
				}
			});

			// The left button stays visible but is emptied of text, given a plain color background
			// and stripped of its listener, so it keeps its place in the bar while doing nothing.
			holder.item_left_btn.setText("");
			holder.item_left_btn
					.setBackgroundResource(R.color.color_00000000);
			holder.item_left_btn.setOnClickListener(null);
		} else if (order_state == 20) {
			holder.item_right_btn.setVisibility(View.GONE);
			holder.item_left_btn.setVisibility(View.GONE);
		} else if (order_state == 30) {
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);

			holder.item_right_btn
					.setBackgroundResource(R.drawable.delete_button_shape);
			holder.item_right_btn.setText("查看物流");
			holder.item_right_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkFlowInterface.checkFlow(position, order_id);
				}
			});

			holder.item_left_btn
					.setBackgroundResource(R.drawable.delete_button_shape);
			holder.item_left_btn.setText("确认收货");
			holder.item_left_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sureDeliveryInterface.sureDelivery(position, order_id);
				}
			});
		} else if (order_state == 40) {
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);

			// evaluate_state is a string, and only the exact value "0" shows the review button;
			// any other value hides both buttons.
			if (evaluate_state.equals("0")) {
				holder.item_right_btn
						.setBackgroundResource(R.drawable.delete_button_shape);

				holder.item_right_btn.setText("评价");
				holder.item_right_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reviewInterface.review(position, order_id);
					}
				});

				holder.item_left_btn.setText("");
				holder.item_left_btn
						.setBackgroundResource(R.color.color_00000000);
				holder.item_left_btn.setOnClickListener(null);

			} else {
				holder.item_right_btn.setVisibility(View.GONE);
				holder.item_left_btn.setVisibility(View.GONE);
			}

		}else if(order_state == 50){
			holder.item_right_btn.setVisibility(View.GONE);
			holder.item_left_btn.setVisibility(View.GONE);
		}

		// A new nested adapter is built on every bind, recycled rows included, so the goods list
		// always matches the current order.
		List<MyOrderListDataGoodsInfo> list = data.get(position).getGoods();
		MyOrderNSListviewAdapter myOrderNSListviewAdapter = new MyOrderNSListviewAdapter(
				context, list, myApplication);
		holder.item_order_listview.setAdapter(myOrderNSListviewAdapter);

		// The outer order position is reported, not the tapped goods index, so any goods tap opens
		// the same order.
		holder.item_order_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int sposition, long id) {
						orderNumInterface.orderNum(position, data);
					}
				});

		// Has to run after the state branch, because it reads the button visibility that branch
		// has just set.
		isAllButtonShow(holder);
		return convertView;
	}

	/**
	 * Hides the whole button bar when both buttons are gone, so rows with no actions leave no
	 * empty strip.
	 */
	private void isAllButtonShow(ViewHolder holder) {
		if (holder.item_left_btn.getVisibility() == View.GONE
				&& holder.item_right_btn.getVisibility() == View.GONE) {
			holder.item_two_btn_rl.setVisibility(View.GONE);
		} else {
			holder.item_two_btn_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns a state code into its label; any code without a branch gives an empty string.
	 */
	private String OrderState(int state) {
		String ret = "";

		if (state == 0) {
			ret = "已取消";
		} else if (state == 10) {
			ret = "待付款";
		} else if (state == 20) {
			ret = "待发货";
		} else if (state == 30) {
			ret = "待收货";
		} else if (state == 40) {
			ret = "已完成";
		} else if (state == 50){
			ret = "已拒收";
		}
		return ret;
	}

	/**
	 * An order with an empty goods list gives 0.
	 */
	private int allGoodsNum(int position) {
		int allNum = 0;
		List<MyOrderListDataGoodsInfo> list = data.get(position).getGoods();
		for (int i = 0; i < list.size(); i++) {
			allNum += list.get(i).getGoods_num();
		}
		return allNum;
	}
}
