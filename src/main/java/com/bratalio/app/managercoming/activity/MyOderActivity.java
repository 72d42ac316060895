/*
 * Shows the user's orders in a grid that loads more pages when pulled from the bottom, filtered by
 * three tabs (all, finished, cancelled), through the app's Retrofit service. Each tab switch, and
 * each resume, cancels the pending list call, clears the accumulated rows and requests page 1. A
 * bottom pull requests the next page while rows remain. Every good reply appends its page to
 * dataList, rebuilds the adapter and scrolls to selection, and endLoad closes the pull, stepping
 * the page number back when a load-more brought nothing. The adapter calls back here for details,
 * tracking, payment, review and delivery confirmation.
 */
package com.bratalio.app.managercoming.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MyOrderLIstViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MyOrderListBean;
import com.bratalio.app.managercoming.info.MyOredrListDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.MyOrderListUtils;
import com.bratalio.app.managercoming.utils.OrderConfirmUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的订单
 */
public class MyOderActivity extends BaseActivity implements View.OnClickListener,
		MyOrderLIstViewAdapter.OrderNumInterface, MyOrderLIstViewAdapter.CheckFlowInterface,
		MyOrderLIstViewAdapter.GoPayOrderInterface, MyOrderLIstViewAdapter.ReviewInterface,
		MyOrderLIstViewAdapter.SureDeliveryInterface {

	private TextView my_all_order_txt;
	private TextView my_finsh_order_txt;
	private TextView my_cancel_txt;

	private ImageView my_order_q_img;
	private RelativeLayout my_order_q_rl;
	private RelativeLayout my_order_qnet_rl;
	private PullToRefreshGridView my_order_listview;

	private List<MyOredrListDataInfo> goodsData;
	private Gson gson = new Gson();
	private MyOrderLIstViewAdapter adapter;

	private int REQUSET = 1;
	/**
	 * Page last requested, starting at 1; endLoad steps it back when a load-more page did not
	 * arrive.
	 */
	private int curreantPage = 1;
	/**
	 * Rows per page and total rows as last reported by the server. Both stay 0 until the first
	 * good reply, so a pull before then finds 0 < 0 false and requests nothing.
	 */
	private int pageSize = 0;
	private int totalRows = 0;
	/**
	 * Set while a load-more request is in flight; it tells onResponse to advance selection and
	 * tells endLoad whether to step the page back.
	 */
	private boolean loadMore = false;
	/**
	 * Grid position scrolled to after each rebuild. It grows by one page size per extra page, so
	 * with pages of 10 the second page lands at 10, its first row; reset to 0 on tab change.
	 */
	private int selection = 0;

	/**
	 * Order filter of the current tab, reused by getData for later pages.
	 */
	private String state = "all";

	/**
	 * Rows of every page loaded for the current tab, in load order; it is cleared on tab change
	 * but never reassigned.
	 */
	private List<MyOredrListDataInfo> dataList = new ArrayList<MyOredrListDataInfo>();
	/** The list call sent last. */
	private Call<MyOrderListUtils> listCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_oder);
		application.addOrderActivity(this);
		setMyTitle("我的订单");
		setMyBtnBack();

		initViews();
		initPullRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including the first after onCreate, reloads the all tab from page 1;
		// offline, only the no-network panel is shown.
		if (NetIsOK(MyOderActivity.this)) {
			my_order_q_rl.setVisibility(View.GONE);
			my_order_listview.setVisibility(View.VISIBLE);
			changeJsonState("all", my_all_order_txt);
		} else {
			my_order_qnet_rl.setVisibility(View.VISIBLE);
			my_order_q_rl.setVisibility(View.GONE);
			my_order_listview.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		my_all_order_txt = (TextView) findViewById(R.id.my_all_order_txt);
		my_finsh_order_txt = (TextView) findViewById(R.id.my_finsh_order_txt);
		my_cancel_txt = (TextView) findViewById(R.id.my_cancel_txt);
		my_order_q_img = (ImageView) findViewById(R.id.my_order_q_img);
		my_order_q_rl = (RelativeLayout) findViewById(R.id.my_order_q_rl);
		my_order_qnet_rl = (RelativeLayout) findViewById(R.id.my_order_qnet_rl);
		my_all_order_txt.setOnClickListener(this);
		my_finsh_order_txt.setOnClickListener(this);
		my_cancel_txt.setOnClickListener(this);

		my_order_listview = (PullToRefreshGridView) findViewById(R.id.my_order_listview);
	}

	private void initPullRefresh() {
		// Only a pull up from the end of the grid triggers a refresh, and that refresh is used
		// only to load further pages.
		my_order_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		my_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// 上拉加载更多
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				my_order_listview.refreshDrawableState();

				// Acts only when the view reports this pull as a load-more.
				if (my_order_listview.isLoadMore()) {
					if (NetIsOK(MyOderActivity.this)) {
						// Example with page size 10 and 25 rows: page 1 gives 10 < 25 and page 2
						// is fetched, page 2 gives 20 < 25 and page 3 is fetched, page 3 gives 30,
						// so the pull ends with the all-loaded toast.
						if ((curreantPage * pageSize) < totalRows) {
							curreantPage++;
							loadMore = true;
							getData();
						} else {
							toastMessage("已经是全部订单");
							my_order_listview.onRefreshComplete();
						}
					} else {
						my_order_listview.onRefreshComplete();
						toastMessage("当前网络不可用,请稍后重试");
					}
				}
			}
		});
	}

	/**
	 * Fetches page curreantPage of the current filter; no tab view is passed, so no tab is
	 * disabled during the load.
	 */
	public void getData() {
		initUserToken();
		initJsonData(userId, userToken, curreantPage, state, "", null);
	}

	/**
	 * Sends one list request and keeps it in listCall so a later tab switch can cancel it. The tv
	 * disabled by changeJsonState is re-enabled on any reply or failure, cancelled calls included.
	 */
	private void initJsonData(String userid, String token, final int page, final String order_state,
			String evaluate_state, final TextView tv) {

		Call<MyOrderListUtils> call = MyApplication.apiService.queryMyOrderList(userid, token, page, order_state,
				evaluate_state);
		call.enqueue(new Callback<MyOrderListUtils>() {
			@Override
			public void onResponse(Call<MyOrderListUtils> call, Response<MyOrderListUtils> response) {

				// Even with a reply in hand, a network check that now fails shows the no-network
				// panel instead of the list.
				if (NetIsOK(MyOderActivity.this)) {
					my_order_qnet_rl.setVisibility(View.GONE);
					// Needs an HTTP success, no error body and a parsed body; otherwise only
					// endLoad runs, stepping back a pending load-more.
					if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
						if (response.body().result == Utils.resultSuccessCode) {
							MyOrderListUtils body = response.body();

							// Only a result of 200 advances selection; endLoad clears loadMore on
							// any other reply.
							if (loadMore) {
								loadMore = false;
								selection += body.page_size;
							}
							pageSize = body.page_size;
							totalRows = body.total_rows;
							// The orders payload is rendered with toString and parsed by Gson into
							// a bean that carries its own result code, checked apart from the
							// outer one.
							MyOrderListBean bean = gson.fromJson(body.orders.toString(), MyOrderListBean.class);
							// A failing inner code shows the my_order_q_rl panel and hides the
							// grid; loadMore was already cleared above, so the page number is
							// kept.
							if (bean.getResult() == Utils.resultSuccessCode) {
								goodsData = bean.getData();
								initAdapter(bean);
								my_order_q_rl.setVisibility(View.GONE);
								my_order_listview.setVisibility(View.VISIBLE);
								my_order_listview.onRefreshComplete();
							} else {
								my_order_q_rl.setVisibility(View.VISIBLE);
								my_order_listview.setVisibility(View.GONE);
							}

						} else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
							goLogin();
						}
					}
				} else {
					my_order_qnet_rl.setVisibility(View.VISIBLE);
					my_order_q_rl.setVisibility(View.GONE);
					my_order_listview.setVisibility(View.GONE);
				}
				// Any reply ends the pull; a page it did not add is asked for again.
				endLoad();
				if (tv != null) {
					tv.setEnabled(true);
				}
			}

			@Override
			public void onFailure(Call<MyOrderListUtils> call, Throwable t) {
				if (tv != null) {
					tv.setEnabled(true);
				}
				// a call that changeJsonState cancelled ends nothing of the tab that replaced it
				if (!call.isCanceled()) {
					endLoad();
				}
			}
		});
		// Stored after enqueue, so listCall always names the latest list request, load-more ones
		// included.
		listCall = call;
	}

	/**
	 * Ends the pull. A load-more whose page did not come (loadMore still set) steps the page back, so
	 * the next pull asks for it again.
	 */
	private void endLoad() {
		if (loadMore) {
			loadMore = false;
			curreantPage--;
		}
		my_order_listview.onRefreshComplete();
	}

	/**
	 * Appends the page's rows to dataList, then builds a fresh adapter over the whole list,
	 * reattaches all five callbacks and jumps to selection. A null page list leaves the grid
	 * untouched.
	 */
	private void initAdapter(MyOrderListBean bean) {
		List<MyOredrListDataInfo> data = bean.getData();
		if (dataList != null && data != null) {
			dataList.addAll(data);
			adapter = new MyOrderLIstViewAdapter(MyOderActivity.this, dataList, getApplication());
			my_order_listview.setAdapter(adapter);
			my_order_listview.setSelection(selection);
			adapter.setOrderNum(this);
			adapter.setCheckFlow(this);
			adapter.setGoPayOrer(this);
			adapter.setReview(this);
			adapter.setSureDelivery(this);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_all_order_txt:// 全部
			if (NetIsOK(MyOderActivity.this)) {
				changeJsonState("all", my_all_order_txt);
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		case R.id.my_finsh_order_txt:// 完成
			if (NetIsOK(MyOderActivity.this)) {
				changeJsonState("finsh", my_finsh_order_txt);
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		case R.id.my_cancel_txt:// 取消
			if (NetIsOK(MyOderActivity.this)) {
				changeJsonState("cancel", my_cancel_txt);
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		}
	}

	/**
	 * Switches the filter: cancels the pending list call, resets paging, empties the shown list
	 * and asks for page 1, then colours only tv as selected. tv stays disabled until that request
	 * answers, so the same tab cannot be tapped again meanwhile.
	 */
	private void changeJsonState(String myState, TextView tv) {
		tv.setEnabled(false);
		// the reply still pending for the tab before would be added to this tab's list
		if (listCall != null) {
			listCall.cancel();
		}
		state = myState;
		curreantPage = 1;
		// Cleared so the page-1 reply neither advances selection nor lets endLoad step the page
		// back to 0.
		loadMore = false;
		if (dataList != null) {
			dataList.clear();
		}
		if (adapter != null) {
			// Lets the current adapter redraw from the now empty list before page 1 arrives.
			adapter.notifyDataSetChanged();
		}
		selection = 0;
		initJsonData(userId, userToken, curreantPage, myState, "", tv);

		my_all_order_txt.setTextColor(getResources().getColor(R.color.color_333333));
		my_finsh_order_txt.setTextColor(getResources().getColor(R.color.color_333333));
		my_cancel_txt.setTextColor(getResources().getColor(R.color.color_333333));
		tv.setTextColor(getResources().getColor(R.color.color_e50053));
	}

	/**
	 * Confirms receipt of one order. On success it shows the server's message and reloads the all
	 * tab from page 1 so the order's new state appears; a failed call changes nothing on screen.
	 */
	private void orderConfirmJson(String userid, String token, String order_id) {

		Call<OrderConfirmUtils> call = MyApplication.apiService.queryOrderConfirm(userid, token, order_id);
		call.enqueue(new Callback<OrderConfirmUtils>() {
			@Override
			public void onResponse(Call<OrderConfirmUtils> call, Response<OrderConfirmUtils> response) {
				if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
					if (response.body().result == Utils.resultSuccessCode) {
						toastMessage(response.body().usermessge);
						changeJsonState("all", my_all_order_txt);
					} else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
						goLogin();
					}
				}
			}

			@Override
			public void onFailure(Call<OrderConfirmUtils> call, Throwable t) {
			}
		});
	}

	@Override
	public void orderNum(int position, List<MyOredrListDataInfo> data) {
		String order_id = data.get(position).getOrder_id();
		toActivity(MyOrderInfoActivity.class, "order_id", order_id);
	}

	@Override
	public void checkFlow(int position, String order_id) {
		toActivity(OrderCheckFlowActivity.class, "orderId", order_id);
	}

	@Override
	public void goPayOrder(int position, String order_id) {
		// Reads amount and serial from dataList at the adapter's position, so that position must
		// index the same list the adapter shows.
		float order_amount = dataList.get(position).getOrder_amount();
		String order_sn = dataList.get(position).getOrder_sn();
		ImmediatelyPayActivity.start(this, order_id, "总管来了", order_sn, setFloatTwoZero(order_amount));
	}

	@Override
	public void review(int position, String order_id) {
		toActivity(UserReviewActivity.class, "orderId", order_id);
	}

	/**
	 * Asks before confirming receipt. Only the positive button sends the confirm request; the
	 * negative one calls finish(), which closes this screen.
	 */
	@Override
	public void sureDelivery(int position, final String order_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyOderActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("确认收货？");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				orderConfirmJson(userId, userToken, order_id);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

}
