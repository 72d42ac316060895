/*
 * Binds each refund record to one row of the refund list: order number, review-state label, refund
 * amount, channel label, and a nested ListView of the refunded goods filled by a new
 * MyOrderNSRefoundListviewAdapter. Tapping the order number or any goods item casts the stored
 * context to OrderRefoundActivity and calls its toActivity to open MyOrderInfoActivity with the
 * order id under the key "order_id". So the adapter must be built with that activity as its
 * context. Inflated rows are recycled, with their child views cached in a ViewHolder kept in the
 * view tag.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.MyOrderInfoActivity;
import com.bratalio.app.managercoming.activity.OrderRefoundActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderRefoundDataInfo;

import java.util.List;

/**
 * 描述：退款单主列表适配器
 */
public class MyOrderRefoundLIstViewAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and, cast to OrderRefoundActivity, to start the order detail screen.
	 */
	private Context context;
	/** 数据集合,可以修改数据集合 **/
	private List<MyOrderRefoundDataInfo> data;


	/**
	 * Not read for display here; it is only handed to every nested refund goods adapter.
	 */
	private MyApplication myApplication;

	public MyOrderRefoundLIstViewAdapter(Context ct, List<MyOrderRefoundDataInfo> data,
			Application application) {
		super();
		this.context = ct;
		this.data = data;
		this.myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int p) {
		return data.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	public class ViewHolder {
		// 订单号、退款状态、退款金额、商品列表、退款渠道
		private TextView item_order_order_num_txt;
		private TextView item_order_state_txt;
		private TextView item_pay_txt;
		private ListView item_order_listview;
		private TextView item_order_refund_channel;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		// 如果convertView不为空,直接复用,无需重新初始化
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_my_order_refund_listview, null);
			holder.item_order_order_num_txt = (TextView) convertView
					.findViewById(R.id.item_order_order_num_txt);
			holder.item_order_state_txt = (TextView) convertView
					.findViewById(R.id.item_order_state_txt);
			// The holder field item_pay_txt is bound to the view with id item_refund_money, which
			// shows the refund amount.
			holder.item_pay_txt = (TextView) convertView
					.findViewById(R.id.item_refund_money);
			holder.item_order_listview = (ListView) convertView
					.findViewById(R.id.item_order_listview);
			holder.item_order_refund_channel = (TextView) convertView.findViewById(R.id.item_refund_channel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 避免数据混淆的问题，创建局部变量 ***/
		final int position = p;
		// The row position is captured in the final local above, so each listener looks up the
		// order bound at bind time.
		holder.item_order_order_num_txt.setText("订单号:  "
				+ data.get(position).getOrder_sn());
		holder.item_order_order_num_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderRefoundActivity)context).toActivity(MyOrderInfoActivity.class,"order_id",data.get(position).getOrder_id());
			}
		});
		// refund_state 0 is labelled pending review, 1 approved and 2 rejected.
		if (data.get(position).getRefund_state() == 0) {
			holder.item_order_state_txt.setText("待审核");
		} else if(data.get(position).getRefund_state() == 1){
			holder.item_order_state_txt.setText("通过");
		}else if(data.get(position).getRefund_state() == 2){
			holder.item_order_state_txt.setText("驳回");
		}

		holder.item_pay_txt
				.setText("退款金额 ¥："
						+ data.get(position)
								.getRefund_money());
		// refund_channel 0 is labelled a refund order and 1 a rejected-delivery order.
		if(data.get(position).getRefund_channel() == 0){
			holder.item_order_refund_channel.setText("退款单");
		}else if(data.get(position).getRefund_channel() == 1){
			holder.item_order_refund_channel.setText("拒收单");
		}


		// A new nested adapter is built on every bind, so a recycled row always lists the current
		// record's goods.
		List<MyOrderRefoundDataInfo.OrderRefundGoods> list = data.get(
				position).getRefund_goods();
		MyOrderNSRefoundListviewAdapter myOrderNSListviewAdapter = new MyOrderNSRefoundListviewAdapter(
				context, list, myApplication);
		holder.item_order_listview.setAdapter(myOrderNSListviewAdapter);

		// Tapping any goods item opens the same order detail as the order number, using the outer
		// position rather than the goods index.
		holder.item_order_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int sposition, long id) {
						((OrderRefoundActivity)context).toActivity(MyOrderInfoActivity.class,"order_id",data.get(position).getOrder_id());
					}
				});

		return convertView;
	}

}
