/*
 * Drives the shopping-cart screen: it fetches the cart and recommended goods over Retrofit, shows
 * the cart as an expandable list of shops and their goods with a grid of recommendations below,
 * and keeps the selected total and count in the bottom bar. Check-box callbacks from the list
 * adapter store their arguments in fields and post a message from a short worker thread to the
 * handler. The handler then updates the selection flags, recalculates totals and refreshes the
 * adapter on its own thread. Quantity changes update the local item only after the server accepts
 * them, while deletion removes selected items locally before its request and reloads the cart on
 * success. Spec changes also end in a full reload through initJsonDatas, which rebuilds the
 * adapter and clears every selection. addShopCartMap gathers credentials in initJsonData and item
 * fields in selectType, so a spec change relies on both having run.
 */
package com.bratalio.app.managercoming.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.activity.PayOderActivity;
import com.bratalio.app.managercoming.adapter.ShopCartGridViewAdapter;
import com.bratalio.app.managercoming.adapter.ShopcartExpandableListViewAdapter;
import com.bratalio.app.managercoming.base.BaseFragment;
import com.bratalio.app.managercoming.bean.ShopCartBean;
import com.bratalio.app.managercoming.bean.ShopCartDetailBean;
import com.bratalio.app.managercoming.bean.ShopCartRecommendBean;
import com.bratalio.app.managercoming.info.ShopCartDataInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailStockInfo;
import com.bratalio.app.managercoming.info.ShopCartListInfo;
import com.bratalio.app.managercoming.info.ShopCartRecommendDataInfo;
import com.bratalio.app.managercoming.jpush.MapUtils;
import com.bratalio.app.managercoming.utils.AddShopCarUtils;
import com.bratalio.app.managercoming.utils.ShopCarShapeNumberUtils;
import com.bratalio.app.managercoming.utils.ShopCartDeleteUtils;
import com.bratalio.app.managercoming.utils.ShopCartDetailUtils;
import com.bratalio.app.managercoming.utils.ShopCartNumUtils;
import com.bratalio.app.managercoming.utils.ShopCartUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.SelectPopupWindow;
import com.bratalio.app.managercoming.widget.ShopCartRefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements
		View.OnClickListener,
		ShopcartExpandableListViewAdapter.CheckInterface,
		ShopcartExpandableListViewAdapter.ModifyCountInterface,
		ShopcartExpandableListViewAdapter.TypeInterface,
		SelectPopupWindow.SkuKeyInterface,
		ShopCartRefreshableView.RefreshListener, AdapterView.OnItemClickListener,
		ShopcartExpandableListViewAdapter.GoToGoodsInfoInterface,
		ShopcartExpandableListViewAdapter.LoadingInfoInterface {
	private TextView public_title;
	private LinearLayout title_linear;
	private Context context;
	private ExpandableListView exListView;
	private CheckBox cb_check_all;
	private TextView tv_total_price;
	private TextView tv_go_to_pay;
	private GridView mGridView;
	/**
	 * Sum of unit price times quantity over the selected items, rebuilt from scratch by calculate.
	 * Being a float, sums are not exact; BaseActivity.setFloatTwoZero formats it for display.
	 */
	private float totalPrice = 0.00f;// 购买的商品总价
	/**
	 * Number of selected cart lines, not units: two selected items with quantities 3 and 1 give 2.
	 * The delete and checkout clicks refuse to go on while it is 0.
	 */
	private int totalCount = 0;// 购买的商品总数量
	private TextView title_edit_btn;
	private Button delete_btn;
	private RelativeLayout pay_rl, account_rl;
	// 是否是编辑状态
	private boolean isEdti = true;
	// 购物车数据
	private ShopCartBean shopCartBean;
	private PopupWindow popupWindow;// 自定义的布局对象
	// 自定义弹出框.
	private SelectPopupWindow picPopupWindow;
	// 加载网络数据的加载角标
	private AVLoadingIndicatorView progressLoading;
	// 弹出框.
	private TextView window;
	// 布局View
	private View view;
	private ShopCartGridViewAdapter shopCartGridViewAdapter;
	/**
	 * Recommended goods from the last successful load; onItemClick indexes it by grid position, so
	 * it must stay paired with the grid adapter built from the same reply.
	 */
	private List<ShopCartRecommendDataInfo> data;
	// 购物车为空布局控件
	private Button shopcart_q_btn;
	private ImageView shopcart_q_img;
	private TextView shopcart_q_txt;
	private RelativeLayout shopcart_q_rl;
	// 根布局
	private RelativeLayout fragmentShopCar;
	// 热鼎热卖布局
	private LinearLayout title_hot_ll;
	//刷新布局
	private ShopCartRefreshableView mRefreshableView;
	//购物车不为空布局
	private RelativeLayout shopcart_q_list_rl;
	/**
	 * 以规格为键键,值为当前键对应产品的库存信息,包括skuId,商品编号,图片,价钱等
	 */
	private Map<String, ShopCartDetailStockInfo> stock;
	//遍历规格生成的子属性集合,一级属性对应多二级属性
	private List<List<Map.Entry<String, String>>> childList;
	// 规格列表
	private List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList;
	//购物车列表中的当前产品所对应  规格详情格式化类
	private ShopCartDetailBean bean;
	//购物车列表中产品的商品id
	private String type_goods_id;
	//购物车列表中商品的数量
	private int goods_count;
	//加入购物车封装类Map
	private Map<String,String> addShopCartMap = new HashMap<>();
	//当前商品选择的规格字符串组合
	private List<String> keyList = new ArrayList<>();
	//是否曾因无网络而未加载数据
	private boolean NetState = false;
	//是否刷新过页面
	private boolean refreshState = false;
	// 显示购物车的对象,购物车角标显示数量
	private TextView textViewShopNumber;
	// 购物车角标显示
	private RelativeLayout relativeLayoutShopNumber;
	// 视图是否已初始化
	private boolean isPrepared;

	/**
	 * Message codes for handler: one item's check changed, select-all toggled, and clear every
	 * selection. The values only need to differ from each other.
	 */
	private static final int send_msg_code = 257;
	private static final int send_msg_selectAll = 258;
	private static final int send_msg_cancleSelectAll = 259;
	/**
	 * Cart the handler works on, set by checkChild, doCheckAll and noCheckAll before they post;
	 * callers pass the current cart, so it normally refers to the same object as shopCartBean.
	 */
	private ShopCartBean shopCarbean;
	/**
	 * Arguments of the last checkChild call, kept in fields because the posted message carries
	 * only its code; a second checkChild before the first message is handled overwrites them, and
	 * both messages then read the later values.
	 */
	private int groupPosition;
	private int childPosiTion;
	private boolean isChecked;
	/**
	 * List adapter, null until the first successful cart load reaches initEvents, which is why the
	 * handler checks it before notifying.
	 */
	private ShopcartExpandableListViewAdapter selva;
	/**
	 * Used both as the SharedPreferences key and, with the same text, as the file name under which
	 * setShopShapeVisiable stores the server's cart count.
	 */
	public static final String SHOP_SUM = "SHOP_SUM";

	/**
	 * 异步加载角标和请求完返回主线程
	 */
	Handler handler = new Handler() {
		// Does all selection changes on the handler's thread, so flags, views and adapter are
		// touched from one thread. Every branch reads shopCarbean, so the caller must set that
		// field before posting, and every branch ends by hiding the spinner the caller showed.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == send_msg_code) {
				ShopCartDataInfo group = shopCarbean.getData().get(groupPosition);
				List<ShopCartListInfo> childs = shopCarbean.getData().get(groupPosition).getList();//shop下的所有商品。
				int childsSize = childs.size();
				boolean allChildSameState = true;// 判断同一个组里面的商品是不是都是同一个状态，或者都是没有选中，或者都是选中
				// For example, checking one of three items while the other two are unchecked
				// leaves allChildSameState false, so the shop box is cleared. Checking the last
				// unchecked one makes all three match and ticks the shop box.
				for (int i = 0; i < childsSize; ++i) {
					if (childs.get(i).isChoosed() != isChecked) {
						allChildSameState = false;
						break;
					}
				}
				if (allChildSameState) {
					group.setChoosed(isChecked);// 改变组元素状态
				} else {
					group.setChoosed(false);// 改变组元素状态
				}
				// 再去从总体来判断是否全选了
				if (isAllCheck(shopCarbean)) {
					cb_check_all.setChecked(true);
				} else {
					cb_check_all.setChecked(false);
				}
				progressLoading.setVisibility(View.GONE);
				calculate(shopCarbean);
				// 通知适配器改变数据
				if (selva != null) {
					selva.setSize(0);
					selva.notifyDataSetChanged();
				}
			} else if (msg.what == send_msg_selectAll) {
				// cb_check_all has already toggled by the time its click arrives, so its current
				// state is the new value copied to every shop and item.
				for (int i = 0; i < shopCarbean.getData().size(); i++) {
					shopCarbean.getData().get(i).setChoosed(cb_check_all.isChecked());//改变组元素状态
					List<ShopCartListInfo> childs = shopCarbean.getData().get(i).getList();
					int childSize = childs.size();
					for (int j = 0; j < childSize; j++) {
						childs.get(j).setChoosed(cb_check_all.isChecked());
					}
				}
				// 通知适配器改变数据
				if (selva != null) {
					selva.setSize(0);
					selva.notifyDataSetChanged();
				}
				calculate(shopCarbean);
			} else if (msg.what == send_msg_cancleSelectAll) {
				// Used on entering or leaving edit mode and after each cart load, so each of these
				// starts with nothing selected and totals of 0.
				for (int i = 0; i < shopCarbean.getData().size(); i++) {
					shopCarbean.getData().get(i).setChoosed(false);//改变组元素状态
					List<ShopCartListInfo> childs = shopCarbean.getData().get(i).getList();
					for (int j = 0; j < childs.size(); j++) {
						childs.get(j).setChoosed(false);
					}
				}
				// 通知适配器改变数据
				if (selva != null) {
					selva.setSize(0);
					selva.notifyDataSetChanged();
				}
				calculate(shopCarbean);
				cb_check_all.setChecked(false);
			}
			dimssLoading();
		}
	};

	/**
	 * The inflated view is kept across calls so later calls reuse it, but initView runs each time
	 * to rebind the field references and listeners. isPrepared is set before lazyLoad so that call
	 * sees the view as ready.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_shopcart, null);
		}
		initView();
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Looks up each view in the inflated layout and wires the listeners that don't depend on cart
	 * data. The select-all box and the checkout text get their listeners only in initEvents, once
	 * a cart has loaded.
	 */
	protected void initView() {
		// 根布局
		fragmentShopCar = (RelativeLayout) view
				.findViewById(R.id.fragmentShopCar);
		context = getActivity();
		progressLoading = (AVLoadingIndicatorView) view.findViewById(R.id.progressLoading);

		// 下拉刷新布局
		mRefreshableView = (ShopCartRefreshableView) view
				.findViewById(R.id.shopcart_refresh);
		mRefreshableView.setRefreshListener(this);
		// 标题布局
		title_linear = (LinearLayout) view.findViewById(R.id.title_linear);
		title_linear.setVisibility(View.GONE);

		// 公共头布局
		public_title = (TextView) view.findViewById(R.id.title_center_txt);
		public_title.setText("购物车");
		public_title.setVisibility(View.VISIBLE);

		// 编辑
		title_edit_btn = (TextView) view.findViewById(R.id.title_edit_btn);
		title_edit_btn.setVisibility(View.GONE);
		title_edit_btn.setOnClickListener(this);

		// 购物车列表为空布局,并初始化
		title_hot_ll = (LinearLayout) view.findViewById(R.id.title_hot_ll);
		title_hot_ll.setVisibility(View.GONE);

		// GridView推荐商品展示模块
		mGridView = (GridView) view.findViewById(R.id.shopcart_gridview);
		// 解决抢占焦点问题
		mGridView.setFocusable(false);
		// Grid clicks go to onItemClick, which opens the chosen recommendation's details.
		mGridView.setOnItemClickListener(this);

		// exLisitview购物车加载信息
		exListView = (ExpandableListView) view.findViewById(R.id.shopcart_exlistview);
		cb_check_all = (CheckBox) view.findViewById(R.id.all_select);
		tv_total_price = (TextView) view.findViewById(R.id.total_prices);
		// 结算的数量
		tv_go_to_pay = (TextView) view.findViewById(R.id.account_txt);
		// 底部的布局 父视图
		pay_rl = (RelativeLayout) view.findViewById(R.id.pay_rl);
		account_rl = (RelativeLayout) view.findViewById(R.id.account_rl);

		// 删除的按钮
		delete_btn = (Button) view.findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(this);
		//设置未登录情况下的相关样式
		shopcart_q_rl = (RelativeLayout) view.findViewById(R.id.shopcart_q_rl);
		shopcart_q_btn = (Button) view.findViewById(R.id.shopcart_q_btn);
		shopcart_q_img = (ImageView) view.findViewById(R.id.shopcart_q_img);
		shopcart_q_txt = (TextView) view.findViewById(R.id.shopcart_q_txt);
		shopcart_q_btn.setOnClickListener(this);
		//购物车不为空布局
		shopcart_q_list_rl = (RelativeLayout) view.findViewById(R.id.shopcart_q_list_rl);
	}

	/**
	 * 设置监听事件
	 */
	public void onClick(View v) {
		// Dispatches by view id to select-all, delete, checkout, login and the edit/done toggle.
		switch (v.getId()) {
			// 全选的监听
			case R.id.all_select:
				doCheckAll(shopCartBean);
				break;
			// 删除的监听
			case R.id.delete_btn:
				// totalCount comes from calculate and reflects the current selection, so with
				// nothing selected no dialog appears.
				if (totalCount == 0) {
					toastMessage("请选择要移除的商品");
				} else {
					/**
					 * 创建一个dialog弹出框
					 */
					AlertDialog alert = new AlertDialog.Builder(context).create();
					alert.setTitle("操作提示");
					alert.setMessage("您确定要将这些商品从购物车中移除吗？");
					alert.setButton(alert.BUTTON_NEGATIVE, "取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
								                    int which) {
								}
							});
					alert.setButton(alert.BUTTON_POSITIVE, "确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
								                    int which) {
									//请求网络成功后去移除相关的购物车商品
									if(NetIsOK(getActivity())){
										// doDelete removes the selected entries from the local
										// lists before the server replies, so they vanish at once;
										// a successful reply then reloads the cart.
										doDelete(shopCartBean);
										if (shopCartBean.getData() == null || shopCartBean.getData().size() < 1) {
											cb_check_all.setChecked(false);
										}
									}else{
										toastMessage("当前网络不可用,请稍后重试");
									}

								}
							});
					alert.show();
				}
				break;
			// 结算的监听
			case R.id.account_txt:
				if (totalCount == 0) {
					toastMessage("请选择要支付的商品");
				} else if (NetIsOK(getActivity())) {
					// Passes the selected cart ids joined by '|', as built by cartId.
					toActivity(PayOderActivity.class, "cartId", cartId());
				} else {
					toastMessage("当前网络不可用,请稍后重试");
				}
				break;
			case R.id.shopcart_q_btn:
				toActivity(LogInActivity.class, "userState", "no");
				break;
			case R.id.title_edit_btn:
				// isEdti true means checkout mode with the label 编辑. A click switches to delete
				// mode by hiding the pay bar and showing the delete button, and a second click
				// switches back. Both directions clear every selection, so items chosen for
				// checkout are not carried into a delete or the other way round.
				if (isEdti) {
					pay_rl.setVisibility(View.GONE);
					delete_btn.setVisibility(View.VISIBLE);
					title_edit_btn.setText("完成");
					isEdti = false;
					noCheckAll(shopCartBean);
				} else {
					pay_rl.setVisibility(View.VISIBLE);
					delete_btn.setVisibility(View.GONE);
					title_edit_btn.setText("编辑");
					isEdti = true;
					noCheckAll(shopCartBean);
				}
				break;
			default:
				break;
		}
	}

	/**
	 *
	 * 删除操作:
	 * 1.不要边遍历边删除，容易出现参照错误异常
	 * 2.把将要删除的对象放进相应的容器中，遍历结果，最后一次性删除。
	 * @param cartBean
	 */
	protected void doDelete(ShopCartBean cartBean) {
		//定义一个被删除的组的容器
		List<ShopCartDataInfo> toBeDeleteGroups = new ArrayList<>();
		//定义一个cart_id集合
		String cart_id = "";
		String id = "";
		// Collects selected shops and items first and removes them after each loop, since removing
		// while indexing through the same list would skip elements. A shop is removed only when
		// its own flag is set; otherwise it stays, possibly empty, until the reload.
		for (int i = 0; i < cartBean.getData().size(); i++) {
			ShopCartDataInfo group = cartBean.getData().get(i);
			//判断组是否被选中
			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			// 获取组中的商品列表
			List<ShopCartListInfo> toBeDeleteProducts = new ArrayList<>();
			List<ShopCartListInfo> childs = cartBean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); ++j) {
				if (childs.get(j).isChoosed()) {
					toBeDeleteProducts.add(childs.get(j));
					// id is rebuilt after each append by dropping the trailing '|': ids 12 and 15
					// give cart_id '12|15|' and id '12|15'. With nothing selected id stays empty.
					cart_id += childs.get(j).getCart_id() + "|";
					id = cart_id.substring(0, cart_id.length() - 1);
				}
			}
			childs.removeAll(toBeDeleteProducts);
		}
		cartBean.getData().removeAll(toBeDeleteGroups);
		// The server learns the deleted ids only from this joined string; the list on screen is
		// replaced by the reload that follows a successful reply.
		deleteJson(application.getUserToken().getUserId(), application.getUserToken().getUserToken(), id);
		selva.notifyDataSetChanged();
		calculate(cartBean);
	}

	/*
  * 初始化网络,移除
  */
	private void deleteJson(String userid, String token, String cart_id) {
		// Sends the delete request asynchronously. The server's message is shown whatever the
		// result code, and only the success code triggers a full reload. onFailure does nothing,
		// so after a failed request the list keeps the local removal until the next load.
		Call<ShopCartDeleteUtils> createCall = application.apiService.queryShopCartDelete(userid, token, cart_id);
		createCall.enqueue(new retrofit2.Callback<ShopCartDeleteUtils>() {
			@Override
			public void onResponse(Call<ShopCartDeleteUtils> call, Response<ShopCartDeleteUtils> response) {
				ShopCartDeleteUtils body = response.body();
				if (response.isSuccessful() && response.errorBody() == null && body != null) {
					toastMessage(body.usermessge);
					if (body.result == Utils.resultSuccessCode) {
						initJsonDatas(application.getUserToken().getUserId(), application.getUserToken().getUserToken(), null);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopCartDeleteUtils> call, Throwable t) {

			}
		});
	}

	/**
	 * 增加商品数量
	 * 购物车list中的商品数量的加
	 * @param groupPosition
	 * @param childPosition
	 * @param showCountView
	 * @param isChecked
	 * @param cartBean
	 */
	public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, ShopCartBean cartBean) {
		//判断网络
		if(NetIsOK(getActivity())){
			// goods_count is the highest quantity the item may reach: with goods_num 2 and
			// goods_count 2 no request is sent and the limit message is shown. Otherwise the new
			// count is sent, and the item, its count view and the totals change only after the
			// server returns the success code.
			ShopCartListInfo product = (ShopCartListInfo) selva.getChild(groupPosition, childPosition);
			int currentCount = product.getGoods_num();
			if (currentCount < product.getGoods_count()) {
				initLoading();
				currentCount++;
				// Captured as final so the callback applies exactly the value that was sent.
				final int number = currentCount;
				Call<ShopCartNumUtils> createCall = application.apiService.queryShopCartNum(userId, userToken, product.getCart_id(), number);
				createCall.enqueue(new retrofit2.Callback<ShopCartNumUtils>() {
					@Override
					public void onResponse(Call<ShopCartNumUtils> call, Response<ShopCartNumUtils> response) {
						if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
							ShopCartNumUtils body = response.body();
							if (body.result == Utils.resultSuccessCode) {
								product.setGoods_num(number);
								((TextView) showCountView).setText(number + "");
								selva.notifyDataSetChanged();
								calculate(cartBean);
								// The badge count is fetched again from the server rather than
								// derived locally.
								getShopCartNumber();
								dimssLoading();
							} else {
								toastMessage(body.usermessge.toString());
								dimssLoading();
							}
						}
					}

					@Override
					public void onFailure(Call<ShopCartNumUtils> call, Throwable t) {
						dimssLoading();
					}
				});
			} else {
				dimssLoading();
				toastMessage("此商品购买数量已达到上线");
			}
		}else{
			dimssLoading();
			toastMessage("当前网络不可用,请稍后重试");
		}
	}

	/**
	 * 商品数量的减
	 *
	 * @param groupPosition
	 * @param childPosition
	 * @param showCountView
	 * @param isChecked
	 * @param cartBean
	 */
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, ShopCartBean cartBean) {
		//判断网络
		if(NetIsOK(getActivity())){
			ShopCartListInfo product = (ShopCartListInfo) selva.getChild(groupPosition, childPosition);
			int currentCount = product.getGoods_num();
			// 1 is the lowest quantity: decreasing from 1 only shows a message, and removing an
			// item goes through delete instead. From 3 the request asks for 2, and the local value
			// changes only on the success code.
			if (currentCount == 1) {
				toastMessage("购买商品数量不能为零");
			} else {
				initLoading();
				currentCount--;
				final int number = currentCount;
				Call<ShopCartNumUtils> createCall = application.apiService.queryShopCartNum(userId, userToken, product.getCart_id(), number);
				createCall.enqueue(new retrofit2.Callback<ShopCartNumUtils>() {
					@Override
					public void onResponse(Call<ShopCartNumUtils> call, Response<ShopCartNumUtils> response) {
						if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
							ShopCartNumUtils body = response.body();
							if (body.result == Utils.resultSuccessCode) {
								product.setGoods_num(number);
								((TextView) showCountView).setText(number + "");
								selva.notifyDataSetChanged();
								calculate(cartBean);
								getShopCartNumber();
								dimssLoading();
							} else {
								toastMessage(body.usermessge.toString());
								dimssLoading();
							}
						}
					}

					@Override
					public void onFailure(Call<ShopCartNumUtils> call, Throwable t) {
						dimssLoading();
					}
				});
			}
		}else{
			dimssLoading();
			toastMessage("当前网络不可用,请稍后重试");
		}
	}

	/**
	 * 选择组店铺
	 *
	 * @param groupPosition
	 * @param isChecked
	 * @param cartBean
	 */
	@Override
	public void checkGroup(int groupPosition, boolean isChecked, ShopCartBean cartBean) {
		// Called by the adapter when a shop box is tapped. Unlike checkChild it works directly on
		// the calling thread: it sets every item in the shop to the new state, derives the
		// select-all box from the shop flags as they stand, and recomputes totals.
		progressLoading.setVisibility(View.VISIBLE);
		List<ShopCartListInfo> childs = cartBean.getData().get(groupPosition).getList();
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);//改变子元素状态
		}
		if (isAllCheck(cartBean)) {
			cb_check_all.setChecked(true);// 全选
		} else {
			cb_check_all.setChecked(false);// 全选
		}
		// 通知适配器改变数据
		if (selva != null) {
			selva.setSize(0);
			selva.notifyDataSetChanged();
		}
		//点击后计算结算数量
		calculate(cartBean);
	}


	/**
	 * Stores its arguments in fields and posts send_msg_code from a short-lived thread, so the
	 * recalculation runs later on the handler's thread after the spinner is shown. childPosiTion
	 * is stored, but the handler re-checks the whole shop's items.
	 */
	@Override
	public void checkChild(int groupPosition, int childPosiTion,
	                       boolean isChecked, ShopCartBean cartBean) {
		this.groupPosition = groupPosition;
		this.childPosiTion = childPosiTion;
		this.isChecked = isChecked;
		shopCarbean = cartBean;
		progressLoading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(send_msg_code);
			}
		}).start();
	}


	/**
	 * 判断购物车中是否全部选中
	 *
	 * @param cartBean
	 * @return
	 */
	private boolean isAllCheck(ShopCartBean cartBean) {
		// Reads only the shop flags, not the items, so it depends on those flags being kept in
		// step. With no shops the loop never runs and the result is true.
		for (ShopCartDataInfo group : cartBean.getData()) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * 全选和反选
	 *
	 * @param cartBean
	 */
	private void doCheckAll(ShopCartBean cartBean) {
		// Posts send_msg_selectAll, which copies the select-all box's current state to every shop
		// and item.
		shopCarbean = cartBean;
		progressLoading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(send_msg_selectAll);
			}
		}).start();
	}

	/**
	 * 点击编辑取消全选
	 *
	 * @param cartBean
	 */
	private void noCheckAll(ShopCartBean cartBean) {
		// Posts send_msg_cancleSelectAll, which clears every selection, unticks select-all and
		// zeroes the totals shown.
		shopCarbean = cartBean;
		progressLoading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(send_msg_cancleSelectAll);
			}
		}).start();
	}

	/**
	 * 计算
	 *
	 * @param cartBean
	 */
	private void calculate(ShopCartBean cartBean) {
		// Rebuilds both totals over every shop and item, so it can be called after any change
		// without double counting. Example: selected items at 9.5 × 2 and 3.0 × 1 give totalCount
		// 2 and totalPrice 22.0, shown as 合计 and 结算(2).
		totalCount = 0;
		totalPrice = 0.00f;
		for (int i = 0; i < cartBean.getData().size(); i++) {
			List<ShopCartListInfo> childs = cartBean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); j++) {
				ShopCartListInfo product = childs.get(j);
				// 只统计选中的商品
				if (product.isChoosed()) {
					float price = product.getGoods_price();
					totalCount++;
					totalPrice += price * product.getGoods_num();// 商品数量*单价
				}
			}
		}
		tv_total_price.setText("合计:¥ " + BaseActivity.setFloatTwoZero(totalPrice));
		tv_go_to_pay.setText("结算" + "(" + totalCount + ")");
	}

	/**
	 * 解析数据
	 *
	 * @param id
	 * @param token
	 */
	private void initJsonDatas(String id, String token, final Button btn) {
		// Loads cart and recommendations. The arguments are user id then token, the reverse of
		// initJsonData. btn, when given, is the popup button of a spec change and is re-enabled on
		// every outcome. The province and city sent are whatever MapUtils holds at call time.
		Call<ShopCartUtils> ShopCartUtilsCall = application.apiService.queryShopCart(id, token, MapUtils.locprovince, MapUtils.loccity);
		ShopCartUtilsCall.enqueue(new retrofit2.Callback<ShopCartUtils>() {
			@Override
			public void onResponse(Call<ShopCartUtils> call, Response<ShopCartUtils> response) {
				// A reply that comes after the screen has gone changes nothing.
				if (getActivity() == null) {
					return;
				}
				if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
					ShopCartUtils shop = response.body();
					if (shop.result == Utils.resultSuccessCode) {
						title_edit_btn.setVisibility(View.VISIBLE);
						//整体的购物车列表的格式化
						shopCartBean = actionGson.fromJson(shop.cart.toString(), ShopCartBean.class);
						initEvents(context, shopCartBean, getActivity().getApplication());
						//推荐商品格式化
						ShopCartRecommendBean shopCartRecommendBean = actionGson.fromJson(shop.goods_recommend.toString(), ShopCartRecommendBean.class);
						shopCartGridViewAdapter = new ShopCartGridViewAdapter(context, shopCartRecommendBean, getActivity().getApplication());
						mGridView.setAdapter(shopCartGridViewAdapter);
						data = shopCartRecommendBean.getData();
						//更新购物车数量角标
						getShopCartNumber();
						//设置下拉刷新控件加载提示
						if(refreshState){
							refrashToast("更新成功");
						}
						refreshState = true;
						dimssLoading();
						if (btn != null) {
							btn.setEnabled(true);
						}
					} else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
						// Request-failed and not-logged-in codes both end in goLogin after the
						// refresh state and spinner are cleared.
						refrashToast("更新失败,请稍候重试");
						if (btn != null) {
							btn.setEnabled(true);
						}
						dimssLoading();
						goLogin();
					} else {
						dimssLoading();
						refrashToast("更新失败,请稍候重试");
						if (btn != null) {
							btn.setEnabled(true);
						}
					}
				} else {
					refrashToast("更新失败,请稍候重试");
					dimssLoading();
					if (btn != null) {
						btn.setEnabled(true);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopCartUtils> call, Throwable t) {
				if (btn != null) {
					btn.setEnabled(true);
				}
				dimssLoading();
				refrashToast("更新失败,请稍候重试");
			}
		});
	}

	/**
	 * 结束下拉刷新并复位刷新动画
	 * @param str
	 */

	private void refrashToast(String str){
		// Ends the pull-to-refresh state and stops the shared frame animation at frame 0, so the
		// next pull starts from the beginning. The null check covers the case where that static
		// drawable doesn't exist yet.
		mRefreshableView.finishRefresh();
		if (ShopCartRefreshableView.homeLoadDraw != null) {
			ShopCartRefreshableView.homeLoadDraw.stop();
			ShopCartRefreshableView.homeLoadDraw.selectDrawable(0);
		}
	}

	/**
	 * 设置ExpandableListView是否显示
	 *
	 * @param context
	 * @param cartBean
	 * @param application
	 */
	private void initEvents(Context context, ShopCartBean cartBean, Application application) {
		// On a success result in the parsed cart it builds a new adapter, registers this fragment
		// for each adapter callback and expands every shop so items show without tapping. The
		// select-all and checkout listeners are attached only here. Otherwise the empty-cart
		// layout is shown. Both branches end with noCheckAll to clear selection and totals for the
		// new data.
		if (cartBean.getResult() == Utils.resultSuccessCode) {
			shopcart_q_list_rl.setVisibility(View.GONE);
			exListView.setVisibility(View.VISIBLE);
			selva = new ShopcartExpandableListViewAdapter(context, cartBean, application);
			selva.setCheckInterface(ShopCartFragment.this);
			selva.setModifyCountInterface(ShopCartFragment.this);
			selva.setTypeInterface(ShopCartFragment.this);
			//加载商品详情
			selva.setGoToGoodsInfo(this);
			selva.setLoadingInfoInterface(this);
			exListView.setAdapter(selva);
			// 用来展开二级列表
			for (int i = 0; i < selva.getGroupCount(); i++) {
				exListView.expandGroup(i);
			}
			selva.notifyDataSetChanged();
			cb_check_all.setOnClickListener(this);
			tv_go_to_pay.setOnClickListener(this);
			//初始化相关布局金额显示
			noCheckAll(shopCartBean);
		} else {
			account_rl.setVisibility(View.GONE);
			title_edit_btn.setVisibility(View.INVISIBLE);
			exListView.setVisibility(View.GONE);
			shopcart_q_list_rl.setVisibility(View.VISIBLE);
			//初始化相关布局金额显示
			noCheckAll(shopCartBean);
		}
	}

	/**
	 * 点击切换type
	 *
	 * @param groupPosition
	 * @param childPosition
	 * @param cartBean
	 * @param v
	 */
	public void selectType(final int groupPosition, int childPosition, ShopCartBean cartBean, View v, TextView childNameDetail) {
		// Starts a spec change for one cart item. It records the goods id, quantity, cart id and
		// current sku (as y_goods_sku) in addShopCartMap, then fetches the goods detail by goods
		// code to fill the selection popup. The new sku is added later by getSkuKey.
		ShopCartListInfo info = cartBean.getData().get(groupPosition).getList().get(childPosition);
		//获取点击的商品id
		type_goods_id = info.getGoods_id();
		addShopCartMap.put("goods_id", type_goods_id);
		//当前商品的数量
		goods_count = info.getGoods_num();
		addShopCartMap.put("goods_num",String.valueOf(goods_count));
		//加入购物车接口需要
		String cart_id = info.getCart_id();
		addShopCartMap.put("cart_id",cart_id);
		String goods_sku = info.getGoods_sku();
		addShopCartMap.put("y_goods_sku",goods_sku);
		String goods_code = info.getGoods_code();
		// Called before userId and userToken are read for the request.
		initUserToken();
		changeTypeJson(userId,userToken,goods_code,v,childNameDetail);
	}
	/**
	 * json
	 * @param userid
	 * @param token
	 * @param code
	 */
	private void changeTypeJson(String userid,String token,String code,final View v,final TextView childNameDetail){

		// On success it flattens the sku map into mapList and builds childList in the same index
		// order, so childList.get(i) holds the option entries of mapList.get(i); the popup
		// receives both lists together. keyList is cleared and refilled with the stock keys, which
		// getSkuKey later looks up.
		Call<ShopCartDetailUtils> createCall1 = application.apiService.queryShopCartDetail(userid, token, code);
		createCall1.enqueue(new retrofit2.Callback<ShopCartDetailUtils>() {
			@Override
			public void onResponse(Call<ShopCartDetailUtils> call, Response<ShopCartDetailUtils> response) {
				if(response.isSuccessful() && response.errorBody() == null && response.body() != null){
					if(response.body().result == Utils.resultSuccessCode){
						// childNameDetail is re-enabled only on the success code.
						childNameDetail.setEnabled(true);
						ShopCartDetailUtils detailUtils = response.body();
						bean = actionGson.fromJson(detailUtils.data.toString(), ShopCartDetailBean.class);
						//规格产品详情列表
						Map<String, ShopCartDetailSkuListInfo> sku_list = bean.getGoods().getSku_list();
						// 定义价格列表的选择状态
						mapList = new ArrayList<>();
						childList = new ArrayList<>();
						for (Map.Entry<String, ShopCartDetailSkuListInfo> skuList : sku_list
								.entrySet()) {
							mapList.add(skuList);
						}

						for (int i = 0; i < mapList.size(); i++) {
							Map<String, String> child = mapList.get(i).getValue()
									.getChild();
							Set<Map.Entry<String, String>> entries = child
									.entrySet();
							List<Map.Entry<String, String>> setToList = new ArrayList<>(
									entries);
							childList.add(setToList);

						}
						//库存
						if (bean.getGoods().getStock() != null) {
							stock = bean.getGoods().getStock();
							//清空结合
							if(keyList != null){
								keyList.clear();
							}
							for (String key : stock.keySet()) {
								keyList.add(key);
							}
						}

						initPupWindow(v,keyList);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopCartDetailUtils> call, Throwable t) {

			}
		});
	}
	/*规格属性选择框*/
	private void initPupWindow(View v,List<String> keyList) {
			// Shows the popup at the bottom of the tapped view with the detail bean, spec lists
			// and stock keys prepared by changeTypeJson. It registers this fragment so the chosen
			// key arrives in getSkuKey.
			picPopupWindow = new SelectPopupWindow(getActivity(), getActivity().getWindow(), null, bean, mapList,
					childList, getActivity()
					.getApplication(), keyList);
			picPopupWindow.showAtLocation(v,
					Gravity.BOTTOM, 0, 0);
			picPopupWindow.setSkuKey(this);
		}
		/**
		 * 规格弹出框传递过来的一级二级属性,已经获取button对象,动态传递给子线程
		 * @param skuKey
		 * @param btn
		 */
		@Override
		public void getSkuKey(String skuKey,Button btn) {
			// 获取加入购物车的 goods_sku参数
			String sku_id = stock.get(skuKey).getSku_id();
			// skuKey must be one of the stock keys loaded for this item. Its sku id becomes
			// goods_sku while y_goods_sku still holds the old one, and the whole map, including
			// credentials from initJsonData, is sent as an add-to-cart request.
			addShopCartMap.put("goods_sku",sku_id);
			addShopCartJson(addShopCartMap,picPopupWindow,btn);
			//更新选个数属性组合
			selva.notifyDataSetChanged();
		}


	/**
	 * 添加购物车接口,用来改变商品属性
	 * @param map
	 * @param picPopupWindow
	 * @param btn
	 */

	private void addShopCartJson(Map<String, String> map,final SelectPopupWindow picPopupWindow,final Button btn){
		// On the success code the cart is reloaded with btn, which initJsonDatas re-enables;
		// otherwise the server message is shown. The popup is dismissed for any readable reply,
		// but stays open when the call fails or the response can't be read.
		Call<AddShopCarUtils> createCall1 = application.apiService.addShopCar(map);
		createCall1.enqueue(new retrofit2.Callback<AddShopCarUtils>() {
			@Override
			public void onResponse(Call<AddShopCarUtils> call, Response<AddShopCarUtils> response) {
				if(response.isSuccessful() && response.errorBody() == null && response.body() != null){
					if(response.body().result == Utils.resultSuccessCode){
						//重新刷新购物车界面
						initJsonDatas(userId,userToken,btn);
					}else{
						toastMessage(response.body().usermessge);
					}
					picPopupWindow.dismiss();
				}
			}

			@Override
			public void onFailure(Call<AddShopCarUtils> call, Throwable t) {

			}
		});
	}

	/**
	 * 设置数量
	 */
	private void getShopCartNumber() {
		// Asks the server for the cart count, passing token before user id. A reply that arrives
		// after the fragment has left its activity is dropped, because setShopShapeVisiable needs
		// the activity.
		Call<ShopCarShapeNumberUtils> createCall = application.apiService.getShopCarShapeNumber(userToken, userId);
		createCall.enqueue(new retrofit2.Callback<ShopCarShapeNumberUtils>() {
			@Override
			public void onResponse(Call<ShopCarShapeNumberUtils> call, Response<ShopCarShapeNumberUtils> response) {
				if (getActivity() == null) {
					return;
				}
				if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
					if (response.body().result == Utils.resultSuccessCode) {
						// 调用方法开始显示
						setShopShapeVisiable(response.body().cartcount);
					} else {
						toastMessage(response.body().usermessge);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopCarShapeNumberUtils> call, Throwable t) {

			}
		});
	}

	/**
	 * 设置商推角标显示和不显示
	 */
	private void setShopShapeVisiable(int currentNumber) {

		// Any non-zero count shows the bottom bar. The count is stored under SHOP_SUM with commit,
		// which writes before returning, and is shown on the badge in the host activity's layout:
		// 0 hides the badge, 1 to 99 show the number, and 100 or more show '...'.
		if(currentNumber != 0){
			account_rl.setVisibility(View.VISIBLE);
		}
		// 存入购物车数量
		SharedPreferences sh = getActivity().getSharedPreferences("SHOP_SUM", Context.MODE_PRIVATE);
		sh.edit().putInt(SHOP_SUM, currentNumber).commit();
		relativeLayoutShopNumber = (RelativeLayout) getActivity().findViewById(
				R.id.relativeShape);
		textViewShopNumber = (TextView) getActivity().findViewById(
				R.id.textNumber);
		relativeLayoutShopNumber.setVisibility(View.VISIBLE);
		textViewShopNumber.setVisibility(View.VISIBLE);
		if (currentNumber >= 100) {
			textViewShopNumber.setText("...");
		} else if (currentNumber == 0) {
			relativeLayoutShopNumber.setVisibility(View.GONE);
		} else {
			textViewShopNumber.setText("" + currentNumber);
		}
	}

	/**
	 * 设置为不显示
	 */
	private void setShopShapeInVisiable() {
		// Hides the badge in the host activity's layout; initJsonData calls this when no user is
		// logged in.
		relativeLayoutShopNumber = (RelativeLayout) getActivity().findViewById(
				R.id.relativeShape);
		textViewShopNumber = (TextView) getActivity().findViewById(
				R.id.textNumber);
		relativeLayoutShopNumber.setVisibility(View.GONE);
		textViewShopNumber.setVisibility(View.GONE);
	}


	/**
	 * 获取所有选中商品的cartid
	 *
	 * @return
	 */
	private String cartId() {
		// Joins the cart ids of every selected item with '|' and drops the trailing separator: ids
		// 7 and 9 give '7|9'. With nothing selected it returns an empty string.
		String id = "";
		List<ShopCartDataInfo> data = shopCartBean.getData();
		for (int i = 0; i < data.size(); i++) {
			List<ShopCartListInfo> list = data.get(i).getList();
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).isChoosed()) {
					id += list.get(j).getCart_id() + "|";
				}
			}
		}
		return !id.isEmpty() ? id.substring(0, id.length() - 1) : "";
	}

	/**
	 * 切换显示
	 */
	@Override
	protected void lazyLoad() {
		// Resets the screen to checkout mode and clears any current selection. Then it reloads the
		// cart if the network is up, or sets NetState and shows the offline layout if not.
		initUserToken();
		pay_rl.setVisibility(View.VISIBLE);
		delete_btn.setVisibility(View.GONE);
		title_edit_btn.setText("编辑");
		isEdti = true;
		dimssLoading();
		if (shopCartBean != null) {
			noCheckAll(shopCartBean);
		}
		// Every online path loads the cart; they differ only in whether Utils.ifRefreshShopCart is
		// cleared. It stays set only when !isPrepared || isVisible holds and NetState is false, so
		// onStart may still reload on it.
		if (NetIsOK(getActivity())) {
			if (!isPrepared || isVisible) {
				if (NetState) {
					NetState = false;
					//购物车刷新标记复原
					Utils.ifRefreshShopCart = false;
					// initJsonData takes the token first and the user id second.
					initJsonData(application.getUserToken()
							.getUserToken(), application.getUserToken()
							.getUserId());
				} else {
					initJsonData(application.getUserToken()
							.getUserToken(), application.getUserToken()
							.getUserId());
				}
			} else {
				//购物车刷新标记复原
				Utils.ifRefreshShopCart = false;
				initJsonData(application.getUserToken()
						.getUserToken(), application.getUserToken()
						.getUserId());
			}
		} else {
			NetState = true;
			initNoNetData();
		}
	}

	/**
	 * 请求网络时的初始化加载视图
	 */
	private void initLoading() {
		progressLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求网络成功后取消加载初始化视图
	 */
	private void dimssLoading() {
		progressLoading.setVisibility(View.GONE);
	}

	/**
	 * 重新加载数据
	 */
	@Override
	public void onStart() {
		// Reloads only when Utils.ifRefreshShopCart is set. The flag is cleared before the request
		// so the reload happens once.
		super.onStart();
		initUserToken();
		dimssLoading();
		if (Utils.ifRefreshShopCart) {
			Utils.ifRefreshShopCart = false;
			initJsonData(application.getUserToken()
							.getUserToken(), application.getUserToken()
							.getUserId());
		}
	}


	/**
	 * json请求
	 */
	private void initJsonData(String token, String id) {
		// A null or empty token or id means no logged-in user: it shows the login prompt, hides
		// the bar and badge, and makes no request. Otherwise it stores the credentials in
		// addShopCartMap, with empty lng and lat, so a later spec change sends them, then shows
		// the spinner and loads.
		if (token == null || id == null || token.isEmpty() || id.isEmpty()) {
			dimssLoading();
			account_rl.setVisibility(View.GONE);
			mRefreshableView.setVisibility(View.GONE);
			shopcart_q_rl.setVisibility(View.VISIBLE);
			shopcart_q_btn.setVisibility(View.VISIBLE);
			title_edit_btn.setVisibility(View.INVISIBLE);
			shopcart_q_txt.setText("请登录后查看您的购物车");
			setShopShapeInVisiable();
		} else {
			mRefreshableView.setVisibility(View.VISIBLE);
			shopcart_q_rl.setVisibility(View.GONE);
			account_rl.setVisibility(View.VISIBLE);
			addShopCartMap.put("userid",id);
			addShopCartMap.put("token",token);
			addShopCartMap.put("lng","");
			addShopCartMap.put("lat","");
			initLoading();
			initJsonDatas(id, token, null);
		}
	}

	/**
	 * 没有网络时的初始化加载
	 */
	private void initNoNetData() {
		// Offline layout: unlike the logged-out layout it hides the login button and shows the
		// no-network image.
		dimssLoading();
		mRefreshableView.setVisibility(View.GONE);
		shopcart_q_rl.setVisibility(View.VISIBLE);
		shopcart_q_btn.setVisibility(View.GONE);
		shopcart_q_img.setImageResource(R.mipmap.qnet);
		title_edit_btn.setVisibility(View.INVISIBLE);
		account_rl.setVisibility(View.GONE);
		shopcart_q_txt.setText("请查看您的网络");
	}


	/**
	 * 下拉刷新
	 *
	 * @param
	 */
		@Override
		public void onRefresh(ShopCartRefreshableView view) {
			// Offline pulls show a message and end the refresh state at once, so the indicator
			// doesn't keep spinning.
			if (NetIsOK(getActivity())) {
				initJsonDatas(application.getUserToken()
						.getUserId(), application.getUserToken()
						.getUserToken(), null);
			} else {
				toastMessage("当前网络不可用,请稍后重试");
				refrashToast("当前网络不可用,请稍后重试");
			}
		}


	//推荐商品点击跳转详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes data from the last successful load, which fed the same grid adapter.
		String code = data.get(position).getCode();
		toActivity(GoodsInfoActivity.class, "code", code);
	}

	/**
	 * Positions are shop, then item within that shop, in shopCartBean as the adapter reports them.
	 */
	@Override
	public void gotoGoodsInfo(int fPosition, int sPosition) {
		toActivity(GoodsInfoActivity.class,"code",
				shopCartBean.getData().get(fPosition).getList().get(sPosition).getGoods_code());
	}

	/**
	 * Adapter callback that only hides the spinner.
	 */
	@Override
	public void loadingInfo() {
		progressLoading.setVisibility(View.GONE);
	}
}
