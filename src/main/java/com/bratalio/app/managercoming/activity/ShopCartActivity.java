/*
 * Shows the user's shopping cart as an expandable list of groups and their lines, with a grid of
 * recommended goods below, and keeps selection, counts and the total in step with one shared
 * ShopCartBean. onCreate builds the views and, when a token and user id exist, calls
 * initJsonDatas; each successful load parses the reply into shopCartBean and a fresh adapter, and
 * the adapter calls back into this activity for checking, count changes, sku changes and opening
 * goods details. After every selection or count change, calculate rebuilds totalCount and
 * totalPrice, which the delete and pay actions then read. Count changes, deletions and sku changes
 * are sent to the server, and deletions and sku changes reload the whole cart when they succeed.
 * shopHandler ends the pull-to-refresh animation one second after a load is posted.
 */
package com.bratalio.app.managercoming.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ShopCartGridViewAdapter;
import com.bratalio.app.managercoming.adapter.ShopcartExpandableListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views, the refresh listener, and the callback target for
 * both the expandable-list adapter and the sku popup.
 */
public class ShopCartActivity extends BaseActivity implements
		ShopCartRefreshableView.RefreshListener,View.OnClickListener,AdapterView.OnItemClickListener,SelectPopupWindow.SkuKeyInterface,ShopcartExpandableListViewAdapter.CheckInterface, ShopcartExpandableListViewAdapter.ModifyCountInterface,ShopcartExpandableListViewAdapter.TypeInterface,ShopcartExpandableListViewAdapter.GoToGoodsInfoInterface {
	private Context context;
	private ShopCartRefreshableView mRefreshableView;
	private LinearLayout title_linear;
	private ExpandableListView exListView;
	private CheckBox cb_check_all;
	private TextView tv_total_price;
	private TextView tv_go_to_pay;
	private TextView public_title;
	private TextView title_edit_btn;
	private TextView title_right_txt;
	private Button delete_btn;
	private RelativeLayout pay_rl;
	private RelativeLayout account_rl;
	/**
	 * Replaced by a new adapter on each successful load in initEvents; the count callbacks read
	 * their child rows through it.
	 */
	private ShopcartExpandableListViewAdapter selva;
	//GridView
	private GridView mGridView;
	private ShopCartGridViewAdapter shopCartGridViewAdapter;
	private Gson gson=new Gson();
	/**
	 * Sum of price times quantity over the chosen lines, rebuilt from zero by calculate; shown in
	 * the pay confirmation dialog.
	 */
	private float   totalPrice = 0.00f;// 购买的商品总价
	/**
	 * Counts chosen lines, not units: two chosen lines of 3 pieces each give 2. The delete and pay
	 * actions refuse to proceed while this is 0.
	 */
	private int     totalCount = 0;// 购买的商品总数量
	/**
	 * True means the pay bar is showing; false means the delete button is showing. The title
	 * button flips it.
	 */
	private boolean isEdti = true;	// 是否是编辑模式
	/**
	 * Request parameters for the sku-change call: the user fields are put in initUserInfo, the
	 * line fields in selectType, and goods_sku in getSkuKey just before sending.
	 */
	private Map<String, String> addShopCartMap=new HashMap<String, String>();
	/**
	 * Parallel to childList: index i of childList holds the child pairs of mapList entry i. Both
	 * lists are rebuilt on each detail reply.
	 */
	private List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList;
	private List<List<Map.Entry<String,String>>> childList;
	private List<String> keyList=new ArrayList<String>();
	/**
	 * Maps each sku key from the detail reply to its stock info; getSkuKey looks the chosen key up
	 * here.
	 */
	private Map<String, ShopCartDetailStockInfo> stock;
	/**
	 * Recommended goods from the last load; onItemClick indexes it by grid position.
	 */
	private List<ShopCartRecommendDataInfo> data;
	// 网络请求
	private ShopCartBean shopCartBean;
	private ShopCartDetailBean shopCartDetailBean;
	private SelectPopupWindow picPopupWindow;
	private String type_goods_id;
	//无数据时展示界面
	private RelativeLayout shopcart_q_rl,shopcart_q_list_rl;
	private Button shopcart_q_btn;
	private ImageView shopcart_q_img;
	private TextView shopcart_q_txt;
	
	/**
	 * Holds the quantity of the line being changed in selectType, not a stock figure.
	 */
	private int goods_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView has to run before initUserInfo, because initUserInfo toggles views that are
		// only looked up in initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shopcart);

		// 初始化控件
		initView();
		
		//登录后首次加载
		initUserInfo(application.userToken.getUserToken(), application.userToken.getUserId());
		
	}
	@Override
	protected void onResume() {
		// Reloads the cart each time the activity comes to the front. When the user is logged in
		// on first launch, this adds a second request after the one sent from onCreate.
		super.onResume();
		// 获取UserId
		initUserToken();
		// Uses the userId and userToken fields, which are refreshed by initUserToken on the line
		// above.
		initJsonDatas(userId,userToken);
	}
	/***
	 * 根据登录状态判断当前页面需要展示的控件
	 */
	private void initUserInfo(String token,String uid){
		// The network check runs first: when offline, the no-network empty view replaces the list,
		// and its login button is hidden.
		if(NetIsOK(this)){
			// A null or empty token or uid counts as logged out. The empty layout keeps its
			// button, which leads to LogInActivity.
			if(token==null||uid==null||token.isEmpty()||uid.isEmpty()){
				//未登录
				account_rl.setVisibility(View.GONE);
				mRefreshableView.setVisibility(View.GONE);
				shopcart_q_rl.setVisibility(View.VISIBLE);
				title_edit_btn.setVisibility(View.INVISIBLE);
				shopcart_q_txt.setText("请登录后查看您的购物车");
			}else{
				//已登录
				account_rl.setVisibility(View.VISIBLE);
				mRefreshableView.setVisibility(View.VISIBLE);
				shopcart_q_rl.setVisibility(View.GONE);
				// Credentials are placed in addShopCartMap only here, so sku-change requests carry
				// the ids seen at creation time.
				addShopCartMap.put("userid", uid);
				addShopCartMap.put("token", token);
				addShopCartMap.put("lng", "");
				addShopCartMap.put("lat", "");
				//获取购物车数据
				initJsonDatas(uid, token);
			}
		}else{
			Toast.makeText(ShopCartActivity.this, "网络请求失败,请重新尝试", Toast.LENGTH_SHORT).show();
			mRefreshableView.setVisibility(View.GONE);
			shopcart_q_rl.setVisibility(View.VISIBLE);
			shopcart_q_btn.setVisibility(View.GONE);
			shopcart_q_img.setImageResource(R.mipmap.qnet);
			title_edit_btn.setVisibility(View.INVISIBLE);
			account_rl.setVisibility(View.GONE);
			shopcart_q_txt.setText("请查看您的网络");
		}
		
	}

	/**
	 * 初始化控件
	 * */
	protected void initView() {
		// Kept so that dialogs and Retrofit callbacks, which run in anonymous classes, can reach
		// the activity.
		context=this;
		mRefreshableView = (ShopCartRefreshableView) findViewById(R.id.shopcart_refresh);
		mRefreshableView.setRefreshListener(this);
		
		title_linear=(LinearLayout) findViewById(R.id.title_linear);
		title_linear.setVisibility(View.GONE);
		public_title=(TextView) findViewById(R.id.title_center_txt);
		public_title.setText("购物车");
		public_title.setVisibility(View.VISIBLE);
		title_edit_btn=(TextView) findViewById(R.id.title_edit_btn);
		title_edit_btn.setVisibility(View.VISIBLE);
		title_edit_btn.setOnClickListener(this);
		title_right_txt=(TextView) findViewById(R.id.title_right_txt);
		title_right_txt.setVisibility(View.GONE);
		
		mGridView=(GridView) findViewById(R.id.shopcart_gridview);
		mGridView.setFocusable(false);
		mGridView.setOnItemClickListener(this);
		exListView = (ExpandableListView) findViewById(R.id.shopcart_exlistview);
		cb_check_all = (CheckBox) findViewById(R.id.all_select);
		tv_total_price = (TextView) findViewById(R.id.total_prices);
		tv_go_to_pay = (TextView) findViewById(R.id.account_txt);
		pay_rl=(RelativeLayout) findViewById(R.id.pay_rl);
		account_rl=(RelativeLayout) findViewById(R.id.account_rl);
		delete_btn=(Button) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(this);
		//无数据展示布局
		shopcart_q_rl=(RelativeLayout) findViewById(R.id.shopcart_q_rl);
		shopcart_q_btn=(Button) findViewById(R.id.shopcart_q_btn);
		shopcart_q_img=(ImageView) findViewById(R.id.shopcart_q_img);
		shopcart_q_txt=(TextView) findViewById(R.id.shopcart_q_txt);
		shopcart_q_btn.setOnClickListener(this);
		shopcart_q_list_rl=(RelativeLayout) findViewById(R.id.shopcart_q_list_rl);
		
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// all_select and account_txt get this listener only in initEvents, so those cases are
		// reachable only after a successful load.
		switch (v.getId()) {
		// 全选
		case R.id.all_select:
			doCheckAll(shopCartBean);
			break;

		// 编辑按钮
		case R.id.title_edit_btn:
			// Both branches clear every selection through noCheckAll, so switching modes always
			// starts with nothing chosen and a zero total.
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
		// 删除按钮
		case R.id.delete_btn:
			// 判断是否选择要删除的商品
			if (totalCount == 0) {
				Toast.makeText(context, "请选择要移除的商品", Toast.LENGTH_LONG).show();
			} else {
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle("操作提示");
				alert.setMessage("您确定要将这些商品从购物车中移除吗？");
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								doDelete(shopCartBean);
								//列表为空时状态设置
								if(shopCartBean.getData()==null||shopCartBean.getData().size()<1){
									cb_check_all.setChecked(false);
								}
							}
						});
				alert.show();
			}
			break;
		// 支付
		case R.id.account_txt:
			if (totalCount == 0) {
				toastMessage("请选择要支付的商品");
			}else{
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle("操作提示");
				// Shows the line count and the raw float total. For example, two chosen lines give
				// "2种商品" followed by the unformatted price.
				alert.setMessage("总计:"+"\n"+totalCount+"种商品"+"\n"+totalPrice+"元");
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// cartId joins the chosen cart ids with "|" and passes them as the
								// "cartId" extra.
								toActivity(PayOderActivity.class, "cartId", cartId());
							}
						});
				alert.show();
			}
			break;
		//去登陆
		case R.id.shopcart_q_btn:
			// Passes "no" as userState, whereas the not-logged-in reply in initJsonDatas passes
			// "need".
			toActivity(LogInActivity.class, "userState","no");
			break;
		default:
			break;
		}
	}

	/**
	 * 删除操作
	 * 1.不要边遍历边删除，容易出现数组越界的情况
	 * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方式进行删除
	 */
	protected void doDelete(ShopCartBean bean) {
		// cart_id collects "id|" for each chosen line, and id is recut after each append to drop
		// the trailing bar. For example, chosen ids 11 and 12 give cart_id "11|12|" and id
		// "11|12".
		String cart_id="";//拼接字符串
		String id="";//转化成|为连接符的字符串
		List<ShopCartDataInfo> toBeDeleteGroups = new ArrayList<ShopCartDataInfo>();// 待删除的组元素列表
		for (int i = 0; i < bean.getData().size(); i++) {
			ShopCartDataInfo group = bean.getData().get(i);
			// A chosen group is queued for removal as a whole; its chosen children are still
			// collected so that their ids reach the request.
			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			List<ShopCartListInfo> toBeDeleteProducts = new ArrayList<ShopCartListInfo>();// 待删除的子元素列表
			List<ShopCartListInfo> childs = bean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); j++) {
				if (childs.get(j).isChoosed()) {
					toBeDeleteProducts.add(childs.get(j));
					cart_id += childs.get(j).getCart_id()+"|";
					id=cart_id.substring(0, cart_id.length()-1);
				}
			}
			// Removal happens after the inner loop ends, so the indices used by the loop stay
			// valid while it iterates.
			childs.removeAll(toBeDeleteProducts);
		}
		bean.getData().removeAll(toBeDeleteGroups);
		// The list is trimmed locally before the request is sent; a successful reply then reloads
		// the full cart from the server.
		deleteJson(userId, userToken, id);
		// 刷新listview
		selva.notifyDataSetChanged();
		// With every chosen line removed, this resets the footer to a zero count and total.
		calculate(bean);
	}

	/***
	 * 删除信息加载
	 */
	private void deleteJson(String userid,String token,String cart_id){
		Call<ShopCartDeleteUtils> call=application.apiService.queryShopCartDelete(userid, token,cart_id);
		call.enqueue(new Callback<ShopCartDeleteUtils>() {

			@Override
			public void onResponse(Call<ShopCartDeleteUtils> call,
					Response<ShopCartDeleteUtils> response) {
				// On success the server message is shown and the cart is reloaded. The
				// request-fail and not-logged-in codes go to login. Other codes, HTTP errors and
				// failures leave the locally trimmed list in place until the next load.
				if(response.isSuccessful()&&response.errorBody()==null){
					if(response.body()!=null){
						ShopCartDeleteUtils shopCartDeleteUtils=response.body();
						if(shopCartDeleteUtils.result==Utils.resultSuccessCode){
							toastMessage(shopCartDeleteUtils.usermessge);
							initJsonDatas(userId,userToken);
						}else if(response.body().result==Utils.resultRequestFailCode||response.body().result==Utils.resultNotLoginCode){
							goLogin();
						}
					}
					
				}
			}
			
			@Override
			public void onFailure(Call<ShopCartDeleteUtils> call, Throwable t) {
			}
		});
		
	}
	
	/**
	 * 增加数量
	 */
	@Override
	public void doIncrease(int groupPosition, int childPosition,
			View showCountView, boolean isChecked, ShopCartBean bean) {
		// The child object is changed in place and the adapter is refreshed; calculate then reads
		// the quantities back from bean.
		ShopCartListInfo product = (ShopCartListInfo) selva.getChild(groupPosition, childPosition);
		int currentCount = product.getGoods_num();
		// Capped at goods_count. For example, with num 5 and goods_count 5 the value stays 5, but
		// the request below is still sent with 5.
		if (currentCount<product.getGoods_count()) {
			currentCount++;
		}
		product.setGoods_num(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		selva.notifyDataSetChanged();
		calculate(bean);
		
		//传输数量
		initJsonNumData(userId, userToken, product.getCart_id(), product.getGoods_num());
	}
	/**
	 * 减少数量
	 */
	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked,ShopCartBean bean) {
		ShopCartListInfo product = (ShopCartListInfo) selva.getChild(groupPosition, childPosition);
		int currentCount = product.getGoods_num();
		// 1 is the floor: a tap at 1 returns before the view, the total or the server is touched.
		if (currentCount == 1){
			return;
		}
		currentCount--;
		product.setGoods_num(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		selva.notifyDataSetChanged();
		calculate(bean);
		//传输数量
		initJsonNumData(userId, userToken, product.getCart_id(), product.getGoods_num());
	}

	/**
	 * 单选框点击之后的逻辑
	 * 
	 * @param groupPosition
	 *            组元素的位置
	 * @param isChecked
	 *            组元素的选中与否
	 */
	@Override
	public void checkGroup(int groupPosition, boolean isChecked, ShopCartBean bean) {
		// Copies the group's new state onto every child, then derives the all-select box from the
		// group flags.
		List<ShopCartListInfo> childs = bean.getData().get(groupPosition).getList();
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);
		}
		
		if (isAllCheck(bean))
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		selva.notifyDataSetChanged();
		calculate(bean);
	}

	/**
	 * 根据子元素的状态更新组元素的状态
	 * 
	 * @param groupPosition
	 *            组元素的位置
	 * @param childPosiTion
	 *            子元素的位置
	 * @param isChecked
	 *            子元素的选中与否
	 * @param bean 
	 */
	@Override
	public void checkChild(int groupPosition, int childPosiTion,
			boolean isChecked, ShopCartBean bean) {
		// The group follows the child only when every child now matches it. For example, with 2 of
		// 3 chosen and the third just checked, the group becomes chosen; unchecking any child
		// makes it unchosen.
		boolean allChildSameState = true;// 判断该组下面的所有子元素是否处于同一状态
		// 检查该组下面的所有子元素
		ShopCartDataInfo group = bean.getData().get(groupPosition);
		List<ShopCartListInfo> childs = bean.getData().get(groupPosition).getList();
		for (int i = 0; i < childs.size(); i++) {
			// 状态不一致
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		// 判断组状态
		if (allChildSameState) {// 如果子元素状态与组状态相同
			group.setChoosed(isChecked);// 将组元素的选中状态设为该状态
		} else {// 如果子元素状态不同
			group.setChoosed(false);// 将组元素的选中状态设为未选中状态
		}

		if (isAllCheck(bean))// 全选
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);// 反选
		// 重新刷新列表
		selva.notifyDataSetChanged();
		calculate(bean);
	}

	/**
	 * 遍历所有List,判断Group是否都选中了 ，只要有一个未选中，则返回false;<br>
	 * true:遍历了所有的组元素，而且都是选中状态<br>
	 * false:如果非全选
	 */
	private boolean isAllCheck(ShopCartBean bean) {

		// Only the group flags are checked. An empty data list returns true.
		for (ShopCartDataInfo group : bean.getData()) {
			if (!group.isChoosed()) {// 只要有一个未选中
				return false;
			}
		}
		return true;
	}

	/**
	 * 全选与反选
	 * 
	 * @param bean
	 *            购物车总集合
	 */
	private void doCheckAll(ShopCartBean bean) {
		// CheckBox toggles itself before its click listener fires, so isChecked already reflects
		// the new state and is copied to every group and child.
		for (int i = 0; i < bean.getData().size(); i++) {
			bean.getData().get(i).setChoosed(cb_check_all.isChecked());
			List<ShopCartListInfo> childs = bean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		selva.notifyDataSetChanged();
		calculate(bean);
	}
	/**
	 * 全不选
	 */
	private void noCheckAll(ShopCartBean bean) {
		for (int i = 0; i < bean.getData().size(); i++) {
			bean.getData().get(i).setChoosed(false);
			List<ShopCartListInfo> childs = bean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(false);
			}
		}
		selva.notifyDataSetChanged();
		calculate(bean);
		// The box is cleared after calculate, because calculate only updates the footer texts.
		cb_check_all.setChecked(false);
	}

	/**
	 * 统计操作 1.先清空全局计数器<br>
	 * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
	 * 3.给底部的textView进行数据填充
	 */
	private void calculate(ShopCartBean bean) {
		// Both totals restart from zero on each call. For example, chosen lines priced 19.9 x 2
		// and 10.0 x 1 give count 2 and a total near 49.8, since the sum is float arithmetic.
		totalCount = 0;
		totalPrice = 0.00f;
		for (int i = 0; i < bean.getData().size(); i++) {
			List<ShopCartListInfo> childs = bean.getData().get(i).getList();
			for (int j = 0; j < childs.size(); j++) {
				ShopCartListInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					totalPrice += product.getGoods_price() * product.getGoods_num();
				}
			}
		}
		// The total goes through setFloatTwoZero here, unlike the pay dialog, which prints the
		// float as it is.
		tv_total_price.setText("¥ " + setFloatTwoZero(totalPrice));
		tv_go_to_pay.setText("去支付(" + totalCount + ")");
	}
	
	/**
	 * 获取购物车数据
	 */
	private void initJsonDatas(String id,String token){
		// Sends the user id, token, and the province and city held in MapUtils. Only the success
		// path and onFailure post to shopHandler; other result codes and HTTP errors leave the
		// refresh animation running.
		Call<ShopCartUtils> call=application.apiService.queryShopCart(id, token,MapUtils.locprovince,MapUtils.loccity);
		call.enqueue(new Callback<ShopCartUtils>() {
			
			@Override
			public void onResponse(Call<ShopCartUtils> call,
					Response<ShopCartUtils> response) {
				if(response.isSuccessful()&&response.errorBody()==null){
					ShopCartUtils shopCartUtils=response.body();
					if(shopCartUtils.result==Utils.resultSuccessCode) {
						String str=shopCartUtils.cart.toString();
						Log.v("shopcart-----", str);
						//购物车列表数据
						shopCartBean=gson.fromJson(shopCartUtils.cart.toString(), ShopCartBean.class);
						initEvents(context, shopCartBean,getApplication());
						
						//推荐数据
						ShopCartRecommendBean shopCartRecommendBean=gson.fromJson(shopCartUtils.goods_recommend.toString(), ShopCartRecommendBean.class);
						// The recommended grid gets a new adapter on each load, and data is
						// swapped to match, which keeps onItemClick positions aligned.
						shopCartGridViewAdapter=new ShopCartGridViewAdapter(context, shopCartRecommendBean,getApplication());
						mGridView.setAdapter(shopCartGridViewAdapter);
						data=shopCartRecommendBean.getData();
						
						// The handler ignores the message code, so any message ends the refresh.
						shopHandler.sendEmptyMessageDelayed(2, 1000);
					//下线，重新登陆
					}else if(shopCartUtils.result==Utils.resultNotLoginCode){
						Toast.makeText(ShopCartActivity.this, "登录异常,请重新登录", Toast.LENGTH_SHORT).show();
						toActivity(LogInActivity.class, "userState", "need");
					}
				}
			}
			
			@Override
			public void onFailure(Call<ShopCartUtils> call, Throwable t) {
			shopHandler.sendEmptyMessageDelayed(2, 1000);
			}
		});
		
	}
	
	/**
	 * 传输数量
	 */
	private void initJsonNumData(String userid,String token,String cart_id,int num){
		Call<ShopCartNumUtils> call=application.apiService.queryShopCartNum(userid, token, cart_id, num);
		call.enqueue(new Callback<ShopCartNumUtils>() {
			
			@Override
			public void onResponse(Call<ShopCartNumUtils> call,
					Response<ShopCartNumUtils> response) {
				if(response.isSuccessful()&&response.errorBody()==null){
					ShopCartNumUtils shopCartNumUtils=response.body();
					// A non-success result shows the server message; the changed local count stays
					// as it is.
					if(shopCartNumUtils.result!=Utils.resultSuccessCode) {
						Toast.makeText(ShopCartActivity.this,shopCartNumUtils.usermessge.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			
			@Override
			public void onFailure(Call<ShopCartNumUtils> call, Throwable t) {
				
			}
		});
		
	}
	
	/**
	 * Created as a field without a Looper, so it binds to the thread that builds the activity, and
	 * its messages run on that thread.
	 */
	Handler shopHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// homeLoadDraw is a static field on the refresh view. When it is set, the refresh is
			// finished and the animation is stopped and reset to frame 0, with a toast, after
			// successful and failed loads alike.
			if (ShopCartRefreshableView.homeLoadDraw!= null) {
				Toast.makeText(ShopCartActivity.this, "更新完成", Toast.LENGTH_SHORT).show();
				mRefreshableView.finishRefresh();
				ShopCartRefreshableView.homeLoadDraw.stop();
				ShopCartRefreshableView.homeLoadDraw.selectDrawable(0);
			}
			
		}
	};

	/***
	 * 
	 * @param context 上下文
	 * @param bean 购物车总集合
	 */
	private void initEvents(Context context,ShopCartBean bean,Application application) {
		// Any result other than 200 shows the empty-list layout and hides the edit button; 200
		// shows it again.
		if(bean.getResult()==Utils.resultSuccessCode) {
			title_edit_btn.setVisibility(View.VISIBLE);
			shopcart_q_list_rl.setVisibility(View.GONE);
			exListView.setVisibility(View.VISIBLE);
			/**
			 * 初始化adapter
			 */
			selva = new ShopcartExpandableListViewAdapter(context,bean,application);
			selva.setCheckInterface(this);// 关键步骤1,设置复选框接口
			selva.setModifyCountInterface(this); // 关键步骤2,设置数量增减接口
			selva.setTypeInterface(this);
			selva.setGoToGoodsInfo(this);
			exListView.setAdapter(selva);

			// Every group is expanded so that all lines show without tapping.
			for (int i = 0; i < selva.getGroupCount(); i++) {
				exListView.expandGroup(i);
			}
			selva.notifyDataSetChanged();
			// 关键步骤3,设置监听器
			cb_check_all.setOnClickListener(this);
			tv_go_to_pay.setOnClickListener(this);
		}else {
			//切换编辑状态时需要判定
			title_edit_btn.setVisibility(View.INVISIBLE);
			shopcart_q_list_rl.setVisibility(View.VISIBLE);
			exListView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 选择尺码颜色
	 */
	@Override
	public void selectType(int groupPosition,int childPosition,final ShopCartBean bean,View v,TextView childNameDetail) {
		// Reads the tapped line and fills the request map with its goods id, quantity, cart id and
		// current sku, then requests the goods detail by goods_code.
		ShopCartListInfo info = bean.getData().get(groupPosition).getList().get(childPosition);
		// 详细页id
		type_goods_id = info.getGoods_id();
		// goods_id, goods_num, cart_id and y_goods_sku describe the line being changed. goods_sku,
		// the newly picked sku id, is added in getSkuKey before the request goes out.
		addShopCartMap.put("goods_id", type_goods_id);
		// 商品购买数量
		goods_count = info.getGoods_num();
		addShopCartMap.put("goods_num", String.valueOf(goods_count));
		// 详细页cartid
		String cart_id = info.getCart_id();
		addShopCartMap.put("cart_id", cart_id);
		// 初始化颜色尺码
		String goods_sku = info.getGoods_sku();
		addShopCartMap.put("y_goods_sku", goods_sku);

		// 网络请求
		String goods_code = info.getGoods_code();
		// 尺码颜色
		initUserToken();
		// childNameDetail is passed through so that both the success and failure callbacks can
		// re-enable it.
		changeTypeJson(userId,userToken,goods_code,v,childNameDetail);
	}
		
	/***
	 * *尺码颜色*
	 */
	
	private void changeTypeJson(String userid,String token,String code,final View v,final TextView childNameDetail){
		
		Log.i("messagesku---", "activity-----"+"ok");
		Call<ShopCartDetailUtils> call=application.apiService.queryShopCartDetail(userid, token, code);
		call.enqueue(new Callback<ShopCartDetailUtils>() {
			
			@Override
			public void onResponse(Call<ShopCartDetailUtils> call,
					Response<ShopCartDetailUtils> response) {
				if(response.isSuccessful()&&response.errorBody()==null){
					// Other result codes do nothing here, and no popup is opened.
					if(response.body().result==Utils.resultSuccessCode){
						ShopCartDetailUtils shopCartDetailUtils=response.body();
						//详细页数据
						shopCartDetailBean=gson.fromJson(shopCartDetailUtils.data.toString(), ShopCartDetailBean.class);
						Log.i("messagesku---", "activity-----"+shopCartDetailUtils.data.toString());
						//sku_list
						Map<String, ShopCartDetailSkuListInfo> sku_list=shopCartDetailBean.getGoods().getSku_list();
						//popupindow中类似颜色尺码的列表
						mapList=new ArrayList<Map.Entry<String,ShopCartDetailSkuListInfo>>();
						childList=new ArrayList<List<Map.Entry<String,String>>>();
						for (Map.Entry<String, ShopCartDetailSkuListInfo> skuList : sku_list.entrySet()) {		
							mapList.add(skuList);			
						}
						//遍历
						for (int i = 0; i < mapList.size(); i++) {
							
							// 外部遍历
							Map<String, String> child = mapList.get(i).getValue().getChild();
							Set<Map.Entry<String, String>> entries = child.entrySet();// 将map的键值转入set集合
							// 对二级列表进行操作
							List<Map.Entry<String, String>> setToList = new ArrayList<>(entries);
							childList.add(setToList);
						}
						//stock集合
						stock=shopCartDetailBean.getGoods().getStock();
						//取出mapkey值
						// keyList is created once with the activity and refilled from each reply,
						// so the popup gets only this goods' stock keys as the valid ones.
						keyList.clear();
						for (String key : stock.keySet()) {
							keyList.add(key);
						}
						// 调用
						initPupWindow(v);
						childNameDetail.setEnabled(true);
					}
				}
				
			}
			
			@Override
			public void onFailure(Call<ShopCartDetailUtils> call, Throwable t) {
				Log.i("messagesku---", "activity-----"+t.toString());
				childNameDetail.setEnabled(true);
			}
		});
		
	}
	
	/*
	 * 尺码颜色popUPwindow
	 */
	private void initPupWindow(View v){
		// A new popup is built for each sku change; the callback is registered through setSkuKey
		// after the popup is shown.
		picPopupWindow = new SelectPopupWindow(this, getWindow(), null,shopCartDetailBean,mapList,childList,getApplication(),keyList);
		picPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		picPopupWindow.setSkuKey(this);
	}

	/**
	 * 选完尺码颜色
	 */
	@Override
	public void getSkuKey(String skuKey,Button btn) {
		// 获取sku_id
		String sku_id = stock.get(skuKey).getSku_id();
		addShopCartMap.put("goods_sku", sku_id);
		// The map now carries user, line and new-sku fields; the popup is passed along so the
		// reply can dismiss it.
		addShopCartJson(addShopCartMap,picPopupWindow);
		
		// Refreshes the adapter before the reply arrives; the new sku only shows once the reload
		// after a successful reply completes.
		selva.notifyDataSetChanged();
	}
	
	/**
	 * 添加购物车
	 */
	private void addShopCartJson(Map<String, String> map,final SelectPopupWindow picPopupWindow){
		Call<AddShopCarUtils> call=application.apiService.addShopCar(map);
		call.enqueue(new Callback<AddShopCarUtils>() {
			@Override
			public void onResponse(Call<AddShopCarUtils> call,
					Response<AddShopCarUtils> response) {
				// A success result reloads the cart, and any other result shows the server's
				// message.
				if(response.isSuccessful()&&response.errorBody()==null&&response.body()!=null){
					if(response.body().result==Utils.resultSuccessCode){
						Toast.makeText(ShopCartActivity.this, "修改成功", Toast.LENGTH_LONG).show();
						//重新加载购物车数据
						initJsonDatas(BaseActivity.userId, BaseActivity.userToken);
					}else {
						Toast.makeText(ShopCartActivity.this, response.body().usermessge, Toast.LENGTH_LONG).show();
					}

					// The popup closes after a success or an error result, but not on an HTTP
					// error or a network failure.
					picPopupWindow.dismiss();
				}
			}
			
			@Override
			public void onFailure(Call<AddShopCarUtils> call, Throwable t) {
				
			}
		});
		
	}
	/**
	 * 购物车id拼接
	 */
	private String cartId(){
		//拼接字符串
		String cartId="";
		// Uses the same "|" join as doDelete. For example, chosen ids 7 and 9 give "7|9", and no
		// chosen line gives an empty string.
		List<ShopCartDataInfo> data=shopCartBean.getData();
		for(int i=0;i<data.size();i++){
			List<ShopCartListInfo> list=data.get(i).getList();
			for(int j=0;j<list.size();j++){
				if(list.get(j).isChoosed()){
					cartId+=list.get(j).getCart_id()+"|";
				}
			}
		}
		if(!cartId.isEmpty()){
			cartId=cartId.substring(0, cartId.length()-1);
		}else{
			cartId="";
		}
		return cartId;
	}
	
	/**
	 * 下拉监听
	 */
	@Override
	public void onRefresh(ShopCartRefreshableView view) {
		// Pull-down reloads the cart; shopHandler ends the animation once the load posts.
		initJsonDatas(userId,userToken);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the recommended list from the last load, which matches the grid's
		// current adapter.
		toActivity(GoodsInfoActivity.class, "code", data.get(position).getCode());
	}
	@Override
	public void gotoGoodsInfo(int fPosition, int sPosition) {
		// Opens the goods page using the tapped child's goods_code, found through the current
		// shopCartBean.
		toActivity(GoodsInfoActivity.class, "code", shopCartBean.getData().get(fPosition).getList().get(sPosition).getGoods_code());
	}

}
