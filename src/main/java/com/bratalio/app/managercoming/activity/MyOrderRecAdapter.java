/*
 * Binds each order of a list to a RecyclerView row: serial, state label, item count and paid
 * amount, freight, shop discount, a nested list of its goods, and up to two action buttons picked
 * by the order's state code. Taps are not handled here but passed, with the row position and order
 * id, to five callback interfaces the host registers through the setters. The two-button row is
 * hidden only when both buttons end up gone, which isAllButtonShow decides after the state branch
 * has run.
 */
package com.bratalio.app.managercoming.activity;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MyOrderNSListviewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderListCommonInfo;
import com.bratalio.app.managercoming.info.MyOrderListDataGoodsInfo;
import com.bratalio.app.managercoming.info.MyOredrListDataInfo;

import java.util.List;

public class MyOrderRecAdapter extends RecyclerView.Adapter<MyOrderRecAdapter.ViewHolder> {

	private Context context;
	private List<MyOredrListDataInfo> data;
	private MyApplication myApplication;

	public MyOrderRecAdapter(Context context, List<MyOredrListDataInfo> data, Application application) {
		this.context = context;
		this.data = data;
		// The Application passed in must be a MyApplication, or this cast throws
		// ClassCastException.
		this.myApplication = (MyApplication) application;
	}

	/**
	 * No callback is null-checked before use, so each must be set before a row offering its button
	 * or tap can be clicked.
	 */
	private OrderNumInterface orderNumInterface;
	private GoPayOrderInterface goPayOrderInterface;
	private CheckFlowInterface checkFlowInterface;
	private SureDeliveryInterface sureDeliveryInterface;
	private ReviewInterface reviewInterface;

	public void setOrderNum(OrderNumInterface orderNumInterface) {
		this.orderNumInterface = orderNumInterface;
	}

	public void setGoPayOrer(GoPayOrderInterface goPayOrderInterface) {
		this.goPayOrderInterface = goPayOrderInterface;
	}

	public void setCheckFlow(CheckFlowInterface checkFlowInterface) {
		this.checkFlowInterface = checkFlowInterface;
	}

	public void setSureDelivery(SureDeliveryInterface sureDeliveryInterface) {
		this.sureDeliveryInterface = sureDeliveryInterface;
	}

	public void setReview(ReviewInterface reviewInterface) {
		this.reviewInterface = reviewInterface;
	}

	@Override
	public MyOrderRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_listview, null);
		return new MyOrderRecAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyOrderRecAdapter.ViewHolder holder, final int position) {
		holder.item_order_order_num_txt.setText("订单号:  " + data.get(position).getOrder_sn());
		holder.item_order_order_num_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNumInterface.orderNum(position, data);
			}
		});
		// Example: goods with counts 2 and 3 give "共5件  实付款¥ " followed by the amount as
		// setFloatTwoZero formats it.
		holder.item_pay_txt.setText("共" + allGoodsNum(position) + "件  实付款\u00A5 "
				+ BaseActivity.setFloatTwoZero(data.get(position).getOrder_amount()));
		holder.item_freight_txt.setText("(含运费 \u00A5" + data.get(position).getShipping_fee() + ")");
		holder.item_order_state_txt.setText(OrderState(data.get(position).getOrder_state()));

		// Assumes at least one common entry; only the first one's promotion total is used.
		MyOrderListCommonInfo info = data.get(position).getCommon().get(0);
		// Only the exact text "0.00" blanks the discount line; a value such as "5.00" shows as
		// 店铺优惠:-¥5.00.
		if (!info.getPromotion_total().equals("0.00")) {
			holder.item_order_poitn_txt.setText("店铺优惠:-\u00A5" + info.getPromotion_total());
		} else {
			holder.item_order_poitn_txt.setText("");
		}
		int order_state = data.get(position).getOrder_state();
		String evaluate_state = data.get(position).getEvaluate_state();
		Log.v("evaluate_state--", "evaluate_state-->" + evaluate_state);
		final String order_id = data.get(position).getOrder_id();

		// States 0 and 20 show no buttons, 10 shows pay, 30 shows tracking plus confirm-delivery,
		// and 40 shows review only while evaluate_state is "0".
		if (order_state == 0) {// 0取消
			holder.item_right_btn.setVisibility(View.GONE);
			holder.item_left_btn.setVisibility(View.GONE);
		} else if (order_state == 10) {// 10待付款
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);
			holder.item_right_btn.setBackgroundResource(R.drawable.delete_button_shape);
			holder.item_right_btn.setText("去支付");
			holder.item_right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goPayOrderInterface.goPayOrder(position, order_id);
				}
			});
			// The left button stays VISIBLE but blank and transparent, so the button row is still
			// shown. Its old listener is removed so a recycled 确认收货 handler cannot fire.
			holder.item_left_btn.setText("");
			holder.item_left_btn.setBackgroundResource(R.color.color_00000000);
			holder.item_left_btn.setOnClickListener(null);
		} else if (order_state == 20) {// 20待发货
			holder.item_right_btn.setVisibility(View.GONE);
			holder.item_left_btn.setVisibility(View.GONE);
		} else if (order_state == 30) {// 30待收货
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);
			holder.item_right_btn.setBackgroundResource(R.drawable.delete_button_shape);
			holder.item_right_btn.setText("查看物流");
			holder.item_right_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkFlowInterface.checkFlow(position, order_id);
				}
			});

			holder.item_left_btn.setBackgroundResource(R.drawable.delete_button_shape);
			holder.item_left_btn.setText("确认收货");
			holder.item_left_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sureDeliveryInterface.sureDelivery(position, order_id);
				}
			});
		} else if (order_state == 40) {// 40已完成
			holder.item_right_btn.setVisibility(View.VISIBLE);
			holder.item_left_btn.setVisibility(View.VISIBLE);
			// evaluate_state must be non-null for finished orders, since equals is called on it.
			if (evaluate_state.equals("0")) {
				holder.item_right_btn.setBackgroundResource(R.drawable.delete_button_shape);
				holder.item_right_btn.setText("评价");
				holder.item_right_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reviewInterface.review(position, order_id);
					}
				});
				holder.item_left_btn.setText("");
				holder.item_left_btn.setBackgroundResource(R.color.color_00000000);
				holder.item_left_btn.setOnClickListener(null);
			} else {
				holder.item_right_btn.setVisibility(View.GONE);
				holder.item_left_btn.setVisibility(View.GONE);
			}
		}

		// Must run after the branch above, since it reads the visibilities just set. For state 20
		// both buttons are gone and the whole row hides; for state 10 the blank left button keeps
		// it shown.
		isAllButtonShow(holder);

		List<MyOrderListDataGoodsInfo> goods = data.get(position).getGoods();
		// A new goods adapter is set on every bind, so a recycled row never keeps another order's
		// goods.
		MyOrderNSListviewAdapter myOrderNSListviewAdapter = new MyOrderNSListviewAdapter(context, goods, myApplication);
		holder.item_order_listview.setAdapter(myOrderNSListviewAdapter);

		// Tapping any goods line opens the same order detail as the serial; the tapped goods
		// position is not used.
		holder.item_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				orderNumInterface.orderNum(position, data);
			}
		});
	}

	/**
	 * Hides the two-button row when both buttons are GONE and shows it otherwise.
	 */
	private void isAllButtonShow(MyOrderRecAdapter.ViewHolder holder) {
		if (holder.item_left_btn.getVisibility() == View.GONE && holder.item_right_btn.getVisibility() == View.GONE) {
			holder.item_two_btn_rl.setVisibility(View.GONE);
		} else {
			holder.item_two_btn_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the state code to its label; any code other than 0, 10, 20, 30 or 40 gives an empty
	 * label.
	 */
	private String OrderState(int state) {
		String orderstate = "";
		if (state == 0) {
			orderstate = "已取消";
		} else if (state == 10) {
			orderstate = "待付款";
		} else if (state == 20) {
			orderstate = "待发货";
		} else if (state == 30) {
			orderstate = "待收货";
		} else if (state == 40) {
			orderstate = "已完成";
		}
		return orderstate;
	}

	/**
	 * Sums goods_num over the order's goods, e.g. counts 1, 2 and 4 give 7; an empty goods list
	 * gives 0.
	 */
	private int allGoodsNum(int position) {
		int allNum = 0;
		List<MyOrderListDataGoodsInfo> goods = data.get(position).getGoods();
		for (int j = 0; j < goods.size(); j++) {
			allNum += goods.get(j).getGoods_num();
		}
		return allNum;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of throwing.
		return data == null ? 0 : data.size();
	}

	/**
	 * Looks each row view up once per inflated item, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextView item_order_order_num_txt;
		private TextView item_order_state_txt;
		private TextView item_order_poitn_txt;
		private TextView item_freight_txt;
		private TextView item_pay_txt;
		private RelativeLayout item_two_btn_rl;
		private Button item_right_btn;
		private Button item_left_btn;
		private ListView item_order_listview;

		public ViewHolder(View itemView) {
			super(itemView);

			item_order_order_num_txt = (TextView) itemView.findViewById(R.id.item_order_order_num_txt);
			item_order_state_txt = (TextView) itemView.findViewById(R.id.item_order_state_txt);
			item_order_poitn_txt = (TextView) itemView.findViewById(R.id.item_order_poitn_txt);
			item_freight_txt = (TextView) itemView.findViewById(R.id.item_freight_txt);
			item_pay_txt = (TextView) itemView.findViewById(R.id.item_pay_txt);
			item_two_btn_rl = (RelativeLayout) itemView.findViewById(R.id.item_two_btn_rl);
			item_right_btn = (Button) itemView.findViewById(R.id.item_right_btn);
			item_left_btn = (Button) itemView.findViewById(R.id.item_left_btn);
			item_order_listview = (ListView) itemView.findViewById(R.id.item_order_listview);
		}
	}

	/**
	 * Callbacks the host implements. Each receives the row position; OrderNumInterface also gets
	 * the whole list, and the others get the order id.
	 */
	public interface OrderNumInterface {
		public void orderNum(int position, List<MyOredrListDataInfo> data);
	}

	public interface CheckFlowInterface {
		public void checkFlow(int position, String order_id);
	}

	public interface GoPayOrderInterface {
		public void goPayOrder(int position, String order_id);
	}

	public interface ReviewInterface {
		public void review(int position, String order_id);
	}

	public interface SureDeliveryInterface {
		public void sureDelivery(int position, String order_id);
	}

}
