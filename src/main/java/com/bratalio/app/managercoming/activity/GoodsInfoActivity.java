/*
 * Shows one product's detail page. It reads a product code from the launching intent, fetches the
 * product over Retrofit, and fills in the image pager, title, prices, collect state, spec data and
 * review tab. onCreate builds the views, then, if the network is up, getData picks logged-in or
 * anonymous credentials for initJsonDatas. Choosing a spec runs from onClick through initPupWindow
 * into a GoodsInfoPopupWindow, whose getSkuKey callback posts to the cart through addShopCart and
 * addShopCartJson. Fields such as stock, mapList, childList, skuList, goods_id and store_ids are
 * filled only by a successful product response, and later clicks read them; contacting the seller
 * fetches chat credentials and ends in onResponse(int).
 */
package com.bratalio.app.managercoming.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.LoginCallBack;
import com.netease.nim.uikit.UserLogin;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.GoodsInfoViewPagerAdapter;
import com.bratalio.app.managercoming.adapter.MyFragmentViewPagerAdapter;
import com.bratalio.app.managercoming.adapter.ReviewListViewAdapter;
import com.bratalio.app.managercoming.bean.GoodsInfoBean;
import com.bratalio.app.managercoming.info.GoodsCommentImgInfo;
import com.bratalio.app.managercoming.info.GoodsCommentInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailStockInfo;
import com.bratalio.app.managercoming.utils.AddMyCollectUitls;
import com.bratalio.app.managercoming.utils.AddShopCarUtils;
import com.bratalio.app.managercoming.utils.GoodsInfoUtils;
import com.bratalio.app.managercoming.utils.KitUtils;
import com.bratalio.app.managercoming.utils.ShopCarShapeNumberUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.GoodsInfoPopupWindow;
import com.bratalio.app.managercoming.widget.ShowImagePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the bottom tab radio group, the bottom pager, most clicks, the spec
 * popup callback, review image taps and the chat login result. onCreate registers each instance
 * with application.addGoodsListActivity.
 */
public class GoodsInfoActivity extends BaseActivity implements
		OnCheckedChangeListener, OnPageChangeListener, OnClickListener,
		GoodsInfoPopupWindow.SkuKeyInterface, ReviewListViewAdapter.ShowImgInterface, LoginCallBack {
	private TextView goodsTypeSize;
	private RelativeLayout goodsType_rl;
	private RadioButton photo_btn, review_btn;
	private RadioGroup mRadioGroup;
	private ImageView img_cursor;
	/**
	 * Distance in pixels the tab cursor moves between the two tabs, set in initViews to half the
	 * screen width; for example 540 on a screen 1080 pixels wide.
	 */
	private int offset = 0;
	/**
	 * Bottom pager page the cursor last moved to; onPageSelected compares the new index with it to
	 * choose the slide direction.
	 */
	private int currIndex = 0;
	private int one = 0;

	/**
	 * Bottom pager indices: the photo page first and the review page second. The radio buttons and
	 * the cursor animation both map onto these.
	 */
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;
	private ViewPager tViewPager;
	private ViewPager bViewPager;
	private MyFragmentViewPagerAdapter pagerAdapter;
	private Gson gson = new Gson();

	private GoodsInfoBean goodsInfoBean;
	private List<String> imgList = new ArrayList<>();

	private GoodsInfoPopupWindow picPopupWindow;

	/**
	 * Raw spec key last chosen in the popup, as passed to getSkuKey.
	 */
	private String goods_sku = "";
	private Map<String, String> addShopCartMap = new HashMap<>();
	/**
	 * Quantity chosen in the popup, -1 until getSkuKey runs; addShopCart sends it as goods_num.
	 */
	private int goods_numValue = -1;
	/**
	 * Sku id looked up in stock for the chosen key, or an empty string when the product has no
	 * stock map.
	 */
	private String goods_skuValue = "";
	/**
	 * Product id from the loaded bean, null until initJsonDatas succeeds; the cart request sends
	 * it as goods_id.
	 */
	private String goods_id = null;
	/**
	 * Store id passed to ShopInfoActivity; while it is null, the shop button shows a toast
	 * instead.
	 */
	private String store_ids;
	private RelativeLayout relativeLayoutLoading;
	private RelativeLayout relativeLayoutShopNumber;
	private TextView textViewShopNumber;

	private TextView review_all_txt;
	private TextView good_review_lv_txt;
	private TextView review_goodreview_txt;
	private TextView review_middlereview_txt;
	private TextView review_badreview_txt;
	private TextView review_showphoto_txt;
	private ListView review_listview;

	/**
	 * Maps each spec key to its price, sku id and sku text; getSkuKey reads it, and when it is
	 * null the price and sku lookups are skipped.
	 */
	private Map<String, ShopCartDetailStockInfo> stock;

	/**
	 * Keys of stock, appended on each successful load and handed to the spec popup.
	 */
	private List<String> skuList = new ArrayList<>();

	/**
	 * Spec groups in the iteration order of sku_list. childList.get(i) holds the option entries of
	 * mapList.get(i), so both lists are built together and must keep the same length and order.
	 */
	private List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList; // 商品属性规格
	private List<List<Map.Entry<String, String>>> childList;

	/**
	 * True when the intent carries a "state" extra; the shop button then finishes this page
	 * instead of opening the shop.
	 */
	private boolean shopState = false;

	/**
	 * True when the intent carries an "order" extra; it decides which activity group the cart
	 * shortcut closes.
	 */
	private boolean order = false;
	
	/**
	 * Set to true once a spec has been chosen in getSkuKey.
	 */
	private boolean skuKeyState = false;
	
	/**
	 * Sent as the last argument of queryKit. It starts at "0" and becomes "1" after a failed chat
	 * attempt.
	 */
	private String chatAgain = "0";
	
	/**
	 * Passed to UserLogin.login; cleared once the chat login reports status 0.
	 */
	private boolean isFristLogin = true;
	
	/**
	 * Seller chat account from the product. The contact button is made visible only when it is
	 * non-empty, and it is passed to UserLogin.
	 */
	private String im_user = null;
	
	private String btnFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application.addGoodsListActivity(this);

		setContentView(R.layout.activity_goods_info);
		// Runs before any view is bound. This is possible because setShopShapeVisiable looks up
		// its badge views itself when the response arrives.
		get_car_number();
		// getString with a default of "" yields "" when the key is absent, and the else branch
		// covers missing extras, so code is never null.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString("code", "") != null) {
			code = this.getIntent().getExtras().getString("code", "");
		} else {
			code = "";
		}
		// url is static, so each new instance overwrites the value seen by every other reader.
		url = "http://www.shop.example/dd21/wap_inter/goodscontent/view/"
				+ code;
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString("state") != null) {
			shopState = true;
		} else {
			shopState = false;
		}
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString("order") != null) {
			order = true;
		} else {
			order = false;
		}
		// Must come before initReviewFragmentView, which reads the pagerAdapter that initViews
		// creates.
		initViews();
		initReviewFragmentView();
		setMyTitle("商品详情");
		setMyBtnBack();
		// When offline, only the placeholder panel is shown, no product request is made and the
		// bottom buttons stay disabled; nothing here retries.
		if (NetIsOK(this)) {
			goodsinfo_q_rl.setVisibility(View.GONE);
			bottom_ll.setVisibility(View.VISIBLE);
			goods_scrollview.setVisibility(View.VISIBLE);
			initUserToken();
			getData();
		} else {
			goodsinfo_q_rl.setVisibility(View.VISIBLE);
			bottom_ll.setVisibility(View.GONE);
			goods_scrollview.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the cart count with the current userToken and userId. On success it updates the
	 * badge, on a failure code it toasts the server message, and on a transport failure it stays
	 * silent.
	 */
	private void get_car_number() {
		Call<ShopCarShapeNumberUtils> call = application.apiService
				.getShopCarShapeNumber(userToken, userId);
		call.enqueue(new Callback<ShopCarShapeNumberUtils>() {
			@Override
			public void onResponse(Call<ShopCarShapeNumberUtils> call,
					Response<ShopCarShapeNumberUtils> response) {
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						if (response.body().result == Utils.resultSuccessCode) {
							setShopShapeVisiable(response.body().cartcount);
						} else {
							toastMessage(response.body().usermessge);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ShopCarShapeNumberUtils> call,
					Throwable t) {
			}
		});
	}

	/**
	 * Stores the count under SHOP_SUM, then sets the badge: 100 or more shows "...", 0 hides it,
	 * and anything else shows the number. For example, 7 shows "7" and 150 shows "...".
	 */
	private void setShopShapeVisiable(int currentNumber) {
		getSharedPreferences("SHOP_SUM", MODE_PRIVATE).edit()
				.putInt("SHOP_SUM", currentNumber).commit(); // 保存商铺购物车数量
		relativeLayoutShopNumber = (RelativeLayout) findViewById(R.id.relativeShape);
		textViewShopNumber = (TextView) findViewById(R.id.textNumber);
		relativeLayoutShopNumber.setVisibility(View.VISIBLE);
		textViewShopNumber.setVisibility(View.VISIBLE);
		if (currentNumber >= 100) {
			textViewShopNumber.setText("...");
			relativeLayoutShopNumber.setVisibility(View.VISIBLE);
		} else {
			if (currentNumber == 0) {
				relativeLayoutShopNumber.setVisibility(View.GONE);
			} else {
				textViewShopNumber.setText(currentNumber + "");
				relativeLayoutShopNumber.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The review fragment may not have built its view yet, so this inflates review_fragment itself
	 * and stores it on pagerAdapter.reviewFragment. That lets the review fields be bound before
	 * any data arrives.
	 */
	private void initReviewFragmentView() {
		View fView;
		fView = pagerAdapter.reviewFragment.view;
		if (fView == null) {
			fView = View.inflate(this, R.layout.review_fragment, null);
			pagerAdapter.reviewFragment.view = fView;
		}
		review_all_txt = (TextView) fView.findViewById(R.id.review_all_txt);
		good_review_lv_txt = (TextView) fView
				.findViewById(R.id.good_review_lv_txt);
		review_goodreview_txt = (TextView) fView
				.findViewById(R.id.review_goodreview_txt);
		review_middlereview_txt = (TextView) fView
				.findViewById(R.id.review_middlereview_txt);
		review_badreview_txt = (TextView) fView
				.findViewById(R.id.review_badreview_txt);
		review_showphoto_txt = (TextView) fView
				.findViewById(R.id.review_showphoto_txt);
		review_listview = (ListView) fView.findViewById(R.id.review_listview);
	}

	/**
	 * Goes anonymous, sending empty userid and token, when loginOtherState is set or either
	 * credential is null or empty; otherwise it sends both.
	 */
	private void getData() {
			if ( loginOtherState || userId == null ||
					userToken == null
					|| userId.isEmpty()
					|| userToken.isEmpty()) {
				// 未登录状态
				initJsonDatas(code, "", "");
			} else {
				initJsonDatas(code, userId, userToken);
			}
	}

	/**
	 * Loads the product for myCode. A success fills the whole page; request-fail and not-login
	 * codes clear the token and reload; code 202 toasts and closes the page. Other codes and
	 * onFailure leave the buttons disabled.
	 */
	private void initJsonDatas(String myCode, String userid, String token) {
		Call<GoodsInfoUtils> call = application.apiService.queryGoodsInfo(
				myCode, userid, token);
		call.enqueue(new Callback<GoodsInfoUtils>() {
			@Override
			public void onResponse(Call<GoodsInfoUtils> call,
					Response<GoodsInfoUtils> response) {
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						if (response.body().result == Utils.resultSuccessCode) {
							GoodsInfoUtils body = response.body();
							// body.data is turned back into a JSON string with toString and parsed
							// again by Gson into the bean.
							goodsInfoBean = gson.fromJson(
									body.data.toString(), GoodsInfoBean.class);
							// These buttons were greyed and disabled in initViews; only a
							// successful load enables them.
							goodinfo_inshopcart_btn.setBackgroundColor(Color
									.parseColor("#a143e8"));
							goodinfo_inshopcart_btn.setEnabled(true);
							goodinfo_collect_txt.setEnabled(true);
							goodinfo_shop_txt.setEnabled(true);
							lianxi.setEnabled(true);
							im_user = goodsInfoBean.getGoods().getIm_user();
							if (!(im_user == null)) {
								if (!im_user.isEmpty()) {
									lianxi.setVisibility(View.VISIBLE);
								}
							}
							initCollectBtnState(goodsInfoBean);
							initTopViewPager();
							store_ids = goodsInfoBean.getGoods().getStore_ids();
							goods_id = goodsInfoBean.getGoods().getId();
							goodinfo_title_txt.setText(goodsInfoBean.getGoods()
									.getTitle());
							goodinfo_money_txt.setText("¥ "
									+ setFloatTwoZero(goodsInfoBean
											.getGoods().getPrice()));
							goodinfo_old_money_txt.setText("¥ "
									+ setFloatTwoZero(goodsInfoBean
											.getGoods().getOprice()));
							setReviewFragmentView();
							Map<String, ShopCartDetailSkuListInfo> sku_list = goodsInfoBean
									.getGoods().getSku_list();
							// mapList and childList are rebuilt on every load, while skuList below
							// is only appended to.
							mapList = new ArrayList<Map.Entry<String, ShopCartDetailSkuListInfo>>();
							childList = new ArrayList<List<Map.Entry<String, String>>>();
							if (sku_list != null) {
								for (Map.Entry<String, ShopCartDetailSkuListInfo> skuEntry : sku_list
										.entrySet()) {
									mapList.add(skuEntry);
								}
							}
							// Copies each spec's child map into a list at the same index. For
							// example, a colour spec with 3 options and a size spec with 2 gives
							// childList sizes 3 and 2.
							for (int i = 0; i < mapList.size(); i++) {
								Map<String, String> child = mapList.get(i)
										.getValue().getChild();
								Set<Entry<String, String>> entries = child
										.entrySet();
								List<Entry<String, String>> setToList = new ArrayList<>(
										entries);
								childList.add(setToList);
							}
							stock = goodsInfoBean.getGoods().getStock();
							// Both branches register the spec row click. Only the branch with no
							// stock map sets the prompt text.
							if (stock != null) {
								goodsType_rl.setOnClickListener(GoodsInfoActivity.this);
								for (String skuKey : stock.keySet()) {
									skuList.add(skuKey);
								}
							}else{
								goodsTypeSize.setText("请选择商品属性");
								goodsType_rl.setOnClickListener(GoodsInfoActivity.this);
							}
							review_btn.setText("宝贝评价("
									+ goodsInfoBean.getComment_count() + ")");
						} else if (response.body().result == Utils.resultRequestFailCode
								|| response.body().result == Utils.resultNotLoginCode) {
							// Clears the stored token, then calls getData again, which picks its
							// credentials afresh.
							clearUserToken();
							getData();
						} else if (response.body().result == 202) {
							toastMessage("该商品已下架");
							finish();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<GoodsInfoUtils> call, Throwable t) {
			}
		});
	}

	public static String url;
	private String code;

	/**
	 * 初始化收藏按钮状态
	 * 
	 * @param goodsInfoBean
	 */
	private void initCollectBtnState(GoodsInfoBean goodsInfoBean) {
		// A collect_id of "1" shows the collected style; any other value shows the plain style.
		if (goodsInfoBean.getGoods().getCollect_id().equals("1")) {
			collectBtnShow(true);
		} else {
			collectBtnShow(false);
		}
	}

	/**
	 * 初始化上方Viewpager
	 */
	private void initTopViewPager() {
		// A null image list counts as 0 pages. Because getCurrentItem is 0 at this point, 4 images
		// give "1/4" and none give "1/0".
		pageSize = goodsInfoBean.getGoods().getImages() == null ? 0 : goodsInfoBean.getGoods().getImages().size();
		goodinfo_pager_txt.setText((tViewPager.getCurrentItem() + 1) + "/"
				+ pageSize);
		if (goodsInfoBean.getGoods().getImages() != null
				&& goodsInfoBean.getGoods().getImages().size() > 0) {
			// Appends every image path to the imgList field before building the pager, so list
			// order is page order.
			for (int i = 0; i < goodsInfoBean.getGoods().getImages().size(); i++) {
				String images = goodsInfoBean.getGoods().getImages().get(i)
						.getImage();
				imgList.add(images);
			}
			initViewPager(imgList);
		}
	}

	private void setReviewFragmentView() {
		// Fills the review tab only when all seven views were found. It registers this activity
		// with the adapter, so image taps in a review reach showImg.
		if (review_all_txt != null && review_goodreview_txt != null
				&& review_middlereview_txt != null
				&& review_badreview_txt != null && review_showphoto_txt != null
				&& good_review_lv_txt != null && review_listview != null) {
			review_all_txt.setOnClickListener(this);
			review_all_txt.setText("全部评价(" + goodsInfoBean.getComment_count()
					+ ")  (查看全部评论)");
			review_goodreview_txt.setText("好评("
					+ goodsInfoBean.getComment_goodcount() + ")");
			review_middlereview_txt.setText("中评("
					+ goodsInfoBean.getComment_incount() + ")");
			review_badreview_txt.setText("差评("
					+ goodsInfoBean.getComment_Badcount() + ")");
			review_showphoto_txt.setText("晒图("
					+ goodsInfoBean.getComment_imagescount() + ")");
			good_review_lv_txt.setText("好评率"
					+ goodsInfoBean.getComment_ratecount() + "%");

			ReviewListViewAdapter reviewListViewAdapter = new ReviewListViewAdapter(
					this, goodsInfoBean, getApplication());
			review_listview.setAdapter(reviewListViewAdapter);
			reviewListViewAdapter.setShowImg(this);
		}
	}

	/**
	 * 初始化上方Viewpager的相关资源
	 */
	private void initViewPager(List<String> imgs) {
		// Inflates one ImageView per path and starts an asynchronous ImageLoader load for each,
		// with the host prefix added to the path.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 保存滑动的页面元素
		ArrayList<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < imgs.size(); i++) {
			ImageView view = (ImageView) inflater.inflate(
					R.layout.item_goodsinfo_top_viewpager, null);
			// 通过Viewpager的索引设置item的显示图像
			views.add(view);
			ImageLoader.getInstance().displayImage(
					"http://www.shop.example:8081/" + imgs.get(i),
					views.get(i), application.options);
		}
		GoodsInfoViewPagerAdapter adapter = new GoodsInfoViewPagerAdapter(views);
		tViewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化布局、控件
	 */
	private void initViews() {
		// The contact button starts visible but disabled; initJsonDatas enables it after a
		// successful load.
		lianxi = (Button) findViewById(R.id.button);
		lianxi.setVisibility(View.VISIBLE);
		rl = (RelativeLayout) findViewById(R.id.relativeLayout);
		relativeLayoutLoading = (RelativeLayout) findViewById(R.id.relativeLayoutLoading);
		lianxi.setEnabled(false);
		lianxi.setOnClickListener(this);
		goodsinfo_q_rl = (RelativeLayout) findViewById(R.id.goods_info_q_rl);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		goods_scrollview = (ScrollView) findViewById(R.id.goods_scrollview);

		goodinfo_collect_txt = (TextView) findViewById(R.id.goodinfo_collect_txt);
		goodinfo_shop_txt = (TextView) findViewById(R.id.goodinfo_shop_txt);
		goodinfo_shopcart_txt = (TextView) findViewById(R.id.goodinfo_shopcart_txt);
		goodinfo_inshopcart_btn = (Button) findViewById(R.id.goodinfo_inshopcart_btn);
		// The cart, collect and shop buttons stay greyed and disabled until the product loads, so
		// their click paths can rely on the bean and ids.
		goodinfo_inshopcart_btn.setBackgroundColor(Color.parseColor("#71626262"));
		goodinfo_inshopcart_btn.setEnabled(false);
		goodinfo_collect_txt.setEnabled(false);
		goodinfo_shop_txt.setEnabled(false);
		// The cart shortcut sets Utils.fromClassfiToShopCar and closes the order or goods-list
		// activities through application; it does not start a cart screen here.
		goodinfo_shopcart_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.fromClassfiToShopCar = true;
				if (order) {
					application.exitOrderActivity();
				} else {
					application.exitGoodsListActivity();
				}
			}
		});
		goodinfo_collect_txt.setOnClickListener(this);
		goodinfo_shop_txt.setOnClickListener(this);
		goodinfo_inshopcart_btn.setOnClickListener(this);

		goodinfo_title_txt = (TextView) findViewById(R.id.goodinfo_title_txt);
		goodinfo_money_txt = (TextView) findViewById(R.id.goodinfo_money_txt);
		goodinfo_old_money_txt = (TextView) findViewById(R.id.goodinfo_old_money_txt);
		// setFlags replaces all existing paint flags with strike-through only.
		goodinfo_old_money_txt.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		goodinfo_pager_txt = (TextView) findViewById(R.id.goodinfo_pager_txt);
		goodsTypeSize = (TextView) findViewById(R.id.goodsTypeSize);
		goodsType_rl = (RelativeLayout) findViewById(R.id.goodsType_rl);

		tViewPager = (ViewPager) findViewById(R.id.goods_top_viewpager);
		tViewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The page counter is refreshed when a swipe settles, since onPageSelected does nothing here.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					goodinfo_pager_txt.setText((tViewPager.getCurrentItem() + 1)
							+ "/" + pageSize);
				}
			}
		});

		img_cursor = (ImageView) findViewById(R.id.img_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Crops the cursor bitmap to 1 pixel high, with a width of half the screen or the bitmap's
		// own width, whichever is smaller. On a 1080-pixel screen, a 300-pixel bitmap stays 300
		// wide and an 800-pixel bitmap becomes 540.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.xxxxxx);
		Matrix matrix = new Matrix();
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				screenW / 2 > bitmap.getWidth() ? bitmap.getWidth() : screenW
						/ 2, 1);
		offset = (screenW / 2);
		matrix.postTranslate(0, 0);
		img_cursor.setImageBitmap(newBitmap);// 每页1/2个屏幕
		img_cursor.setImageMatrix(matrix);

		mRadioGroup = (RadioGroup) findViewById(R.id.goodinfo_radioGroup);
		photo_btn = (RadioButton) findViewById(R.id.photo_btn);
		review_btn = (RadioButton) findViewById(R.id.review_btn);
		mRadioGroup.setOnCheckedChangeListener(this);
		bViewPager = (ViewPager) findViewById(R.id.goodinfo_bottom_viewpager);
		// pagerAdapter is created only here, which is why initReviewFragmentView must run after
		// this method.
		pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager());
		bViewPager.setAdapter(pagerAdapter);
		bViewPager.setCurrentItem(PAGE_ONE);
		// Checking the photo button fires onCheckedChanged, which selects PAGE_ONE again.
		photo_btn.setChecked(true);
		bViewPager.addOnPageChangeListener(this);
	}

	/**
	 * popUpWindow
	 */
	private void initPupWindow(View v) throws JSONException {
		picPopupWindow = new GoodsInfoPopupWindow(GoodsInfoActivity.this,getWindow(), application, goodsInfoBean, mapList, childList,skuList);
		picPopupWindow.setSkuKey(this);
		picPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Number of product images, shown after the slash in the top page counter.
	 */
	private int pageSize;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.photo_btn:
			bViewPager.setCurrentItem(PAGE_ONE);
			break;
		case R.id.review_btn:
			bViewPager.setCurrentItem(PAGE_TWO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		Animation animation = null;
		switch (index) {
		case PAGE_ONE:
			if (currIndex == PAGE_TWO) {
				animation = new TranslateAnimation(offset, 0, 0, 0);
			}
			break;
		case PAGE_TWO:
			if (currIndex == PAGE_ONE) {
				animation = new TranslateAnimation(0, offset, 0, 0);
			}
			break;
		}
		currIndex = index;
		animation.setFillAfter(true);
		animation.setDuration(300);
		img_cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			switch (bViewPager.getCurrentItem()) {
			case PAGE_ONE:
				photo_btn.setChecked(true);
				break;
			case PAGE_TWO:
				review_btn.setChecked(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodinfo_shop_txt:// 店铺
			// shopState means this page was opened from a shop, so finishing returns there instead
			// of opening it again.
			if (!shopState) {
				if (store_ids != null) {
					toActivity(ShopInfoActivity.class, "storeId", store_ids);
				} else {
					toastMessage("无法查看店铺");
				}
			} else {
				finish();
			}
			break;
		case R.id.goodinfo_collect_txt:// 收藏
			initUserToken();
			if (NetIsOK(this)) {
				// When getLoginState is true, the user is sent to log in before any credential
				// check.
				if (getLoginState()) {
					goLogin();
				} else {
					if (userId == null || userToken == null
							|| userId.isEmpty() || userToken.isEmpty()){
						toastMessage("需要登陆后才能收藏商品哦!");
					} else {
						addCollectJson(userId, userToken, code);
					}
				}
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		case R.id.goodinfo_inshopcart_btn:// 加入购物车
			initUserToken();
			if (NetIsOK(this)) {
				if (getLoginState()) {
					goLogin();
				} else {
					// Without credentials, opens LogInActivity tagged "addshopcart"; otherwise it
					// opens the spec popup, whose getSkuKey callback adds to the cart.
					if (userId == null || userToken == null
							|| userId.isEmpty() || userToken.isEmpty()) {
						toastMessage("登陆后才能添加购物车哦!");
						toActivity(LogInActivity.class, "userState",
								"addshopcart");
					} else {
						try {
							initPupWindow(v);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		// Opens the spec popup without any login or network check. The login check is made in
		// getSkuKey after a spec is chosen.
		case R.id.goodsType_rl:
			try {
				initPupWindow(v);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.button:
			// Without credentials, opens LogInActivity tagged "other"; otherwise it asks for chat
			// credentials with userTel as the account.
			if (NetIsOK(this)) {
				initUserToken();
				if (userId == null || userToken == null || userId.isEmpty()
						|| userToken.isEmpty()) {
					toActivity(LogInActivity.class, "userState","other");
				} else {
					contactSeller(userId, userToken, userTel,chatAgain);
				}
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		case R.id.review_all_txt:
			toActivity(AllReviewActivity.class, "code", code);
			break;
		}
	}

	private Button btn;

	/**
	 * 选定规格后加入购物车
	 */
	@Override
	public void getSkuKey(String skuKey, int number , Button btn) {
		this.btn = btn;

		goods_sku = skuKey;
		goods_numValue = number;
		if(stock != null){
		// Shows the spec's own price in place of the product price, formatted through
		// setFloatTwoZero.
		float price = stock.get(skuKey).getPrice();
		goodinfo_money_txt.setText("¥ " + setFloatTwoZero(price));
		goods_skuValue = stock.get(skuKey).getSku_id();
		String sku_idstr = stock.get(skuKey).getSku_str();
		goodsTypeSize.setText("已选择: " + sku_idstr+"  "+goods_numValue+"件商品");
		}else{
			goods_skuValue = "";
			goodsTypeSize.setText("已选择"+goods_numValue+"件商品");
		}
		initUserToken();
		skuKeyState = true;
		if (userId == null || userToken == null
				|| userId.isEmpty() || userToken.isEmpty()) {
			btn.setEnabled(true);
			btn.setText("确定");
			btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
			
			toastMessage("登陆后才能添加购物车哦!");
			toActivity(LogInActivity.class, "userState",
					"addshopcart");
			picPopupWindow.dismiss(); // 关閉詳情界面
		} else {
			if (NetIsOK(this)) {
				// The empty flag makes a successful response relabel the button "确定".
				addShopCart(btn ,"");
			} else {
				toastMessage("当前网络不可用,请稍后重试");
				btn.setEnabled(true);
				btn.setText("确定");
				btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
				picPopupWindow.dismiss(); // 关閉詳情界面
			}
		}

	}


	/**
	 * 加入购物车
	 */
	private void addShopCart(final Button btn ,final String flag) {
		// Builds the cart form: token and userid from the base fields, empty lng and lat, and the
		// goods_id, quantity and sku value recorded earlier. A quantity of 2 is sent as goods_num
		// "2".
		Map<String, String> map = new HashMap<>();
		map.put("token",userToken);
		map.put("userid", userId);
		map.put("lng", "");
		map.put("lat", "");
		map.put("goods_id", goods_id);
		map.put("goods_num", String.valueOf(goods_numValue));
		map.put("goods_sku", goods_skuValue);
		addShopCartJson(map ,btn,flag);
	}

	/**
	 * 收藏商品
	 * 
	 * @param userid
	 * @param token
	 * @param code
	 */
	private void addCollectJson(String userid, String token, String code) {
		// A success switches the button to the collected style; request-fail and not-login codes
		// call goLogin; other codes show the server message. A transport failure shows nothing.
		Call<AddMyCollectUitls> call = application.apiService.queryAddCollect(
				userid, token, code);
		call.enqueue(new Callback<AddMyCollectUitls>() {

			@Override
			public void onResponse(Call<AddMyCollectUitls> call,
					Response<AddMyCollectUitls> response) {
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						if (response.body().result == Utils.resultSuccessCode) {
							toastMessage(response.body().usermessge);
							collectBtnShow(true);
						} else if (response.body().result == Utils.resultRequestFailCode
								|| response.body().result == Utils.resultNotLoginCode) {
							goLogin();
						} else{
							toastMessage(response.body().usermessge);
						}
					} else {
						toastMessage("收藏失败,请稍候重试");
					}
				} else {
					toastMessage("收藏失败,请稍候重试");
				}
			}

			@Override
			public void onFailure(Call<AddMyCollectUitls> call, Throwable t) {
			}
		});
	}

	/**
	 * 改变收藏按钮
	 * 
	 * @param state
	 */
	@SuppressLint("ResourceAsColor")
	private void collectBtnShow(boolean state) {
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// from its minimum size first.
		if (state) {
			Drawable drawableTop = getResources().getDrawable(
					R.mipmap.collect1);
			// 这一步必须要做,否则不会显示.
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			goodinfo_collect_txt.setCompoundDrawables(null, drawableTop, null,
					null);
			goodinfo_collect_txt.setTextColor(getResources().getColor(
					R.color.color_a143e8));
			goodinfo_collect_txt.setText("已收藏");
		} else {
			Drawable drawableTop = getResources().getDrawable(
					R.mipmap.collect_info);
			// 这一步必须要做,否则不会显示.
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
					drawableTop.getMinimumHeight());
			goodinfo_collect_txt.setCompoundDrawables(null, drawableTop, null,
					null);
			goodinfo_collect_txt.setTextColor(getResources().getColor(
					R.color.color_666666));
			goodinfo_collect_txt.setText("收藏");
		}

	}

	/**
	 * 加入购物车
	 * 
	 * @param map
	 */
	private void addShopCartJson(Map<String, String> map ,final Button btn,final String flag) {
		// Every outcome dismisses the popup if one exists and re-enables btn. A success also sets
		// the refresh flags on Utils and fetches the cart count again for the badge.
		Call<AddShopCarUtils> call = application.apiService.addShopCar(map);
		call.enqueue(new Callback<AddShopCarUtils>() {
			@Override
			public void onResponse(Call<AddShopCarUtils> call,
					Response<AddShopCarUtils> response) {
				if (response.isSuccessful() && response.errorBody() == null) {
					if (response.body() != null) {
						AddShopCarUtils body = response.body();
						if (body.result == Utils.resultSuccessCode) {
							//商品添加成功
							Utils.ifRefreshMyMain = true;
							Utils.ifRefreshShopCart = true;
							toastMessage(body.usermessge);
							get_car_number();
							if(picPopupWindow != null){
								picPopupWindow.dismiss(); // 关閉詳情界面

							}
							if(btn != null){
								// An empty flag, as sent by getSkuKey, gives "确定"; any other flag
								// gives "加入购物车". Failures always give "确定".
								if(flag.equals("")){
									btn.setText("确定");
								}else{
									btn.setText("加入购物车");
								}
								btn.setEnabled(true);
								btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
							}
						} else{
							if(picPopupWindow != null){
								picPopupWindow.dismiss(); // 关閉詳情界面
							}
							if(btn != null){
								btn.setEnabled(true);
								btn.setText("确定");
								btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
							}
							toastMessage(body.usermessge);
						}
					} else {
						if(picPopupWindow != null){
							picPopupWindow.dismiss(); // 关閉詳情界面
						}
	
						if(btn != null){
							btn.setEnabled(true);
							btn.setText("确定");
							btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
						}

						toastMessage("加入购物车失败,请稍候重试");
					}
				} else {
					if(picPopupWindow != null){
						picPopupWindow.dismiss(); // 关閉詳情界面
					}

					if(btn != null){
						btn.setEnabled(true);
						btn.setText("确定");
						btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
					}

					toastMessage("加入购物车失败,请稍候重试");
				}
			}

			@Override
			public void onFailure(Call<AddShopCarUtils> call, Throwable t) {
						if(picPopupWindow != null){
							picPopupWindow.dismiss(); // 关閉詳情界面
						}
						if(btn != null){
							btn.setEnabled(true);
							btn.setText("确定");
							btn.setBackgroundColor(getResources().getColor(R.color.color_a143e8));
						}
			}
		});
	}

	@Override
	public void showImg(int listPosition ,int gridPosition ,View v) {
		// listPosition picks the comment and gridPosition picks the image within that comment; the
		// image URL is shown in a centred popup.
		List<GoodsCommentInfo> goodsComment = goodsInfoBean.getComment();
		GoodsCommentImgInfo goodsCommentImg = goodsComment.get(listPosition).getImages().get(gridPosition);
		String image = goodsCommentImg.getImage();
        initPupWindow(v,image);
	}

	/**
	 * Overload for review images; it differs from the spec popup version by taking a URL string.
	 */
	private void initPupWindow(View v , String imgUrl) {
		ShowImagePopupWindow showImagePopupWindow = new ShowImagePopupWindow(GoodsInfoActivity.this,getWindow(), application ,imgUrl);
		showImagePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}


	/**
	 * 与卖家联系
	 */
	private void contactSeller(String userid, String token, String account ,String again) {
		// The loading panel replaces rl until the chat login reports back in onResponse(int), until
		// this request fails, or until onResume.
		initLoading();
		// queryKit returns its result as a string, so it is compared with the string form of each
		// code.
		Call<KitUtils> call = application.apiService.queryKit(userid,
				token , account , again);
		call.enqueue(new Callback<KitUtils>() {
			@Override
			public void onResponse(Call<KitUtils> call,
					Response<KitUtils> response) {
				try {
					if (response.isSuccessful()&&response.errorBody() == null && response.body() != null) {
						if (response.body().getResult().equals(String.valueOf(Utils.resultSuccessCode))) {
							String nimAccount = response.body().getAccount();
							String nimToken = response.body().getToken();
							if (nimAccount != null && nimToken != null) {
								UserLogin userLogin = new UserLogin();
								// The activity is passed both as the context and as the
								// LoginCallBack, so onResponse(int) later hides the loading panel.
								userLogin.login(GoodsInfoActivity.this ,nimAccount, nimToken, im_user , GoodsInfoActivity.this , isFristLogin);
								// Saves the chat account and token under the NIM preferences.
								getSharedPreferences("NIM", MODE_PRIVATE).edit().putString("nimacount", nimAccount).putString("nimtoken", nimToken).commit();
							} else {
								// Missing chat credentials end the loading state but leave
								// chatAgain as it is.
								initDimsLoading();
								toastMessage("账号或密码为空");
							}

						} else if (response.body().getResult()
								.equals(String.valueOf(Utils.resultRequestFailCode))
								|| response.body().getResult()
								.equals(String.valueOf(Utils.resultNotLoginCode))) {
							goLogin();
						} else {
							chatAgain = "1" ;
							initDimsLoading();
							toastMessage("发起聊天失败,请检查网络或稍后重试");
						}
					} else {
						chatAgain = "1" ;
						initDimsLoading();
						toastMessage("发起聊天失败,请检查网络或稍后重试");
					}
				} catch (Exception e) {
					// Any exception while reading the response, such as a null result string, is
					// handled like a failed request.
					chatAgain = "1" ;
					initDimsLoading();
					toastMessage("发起聊天失败,请检查网络或稍后重试");
				}

			}

			@Override
			public void onFailure(Call<KitUtils> call, Throwable t) {
				chatAgain = "1" ;
				initDimsLoading();
				toastMessage("发起聊天失败,请检查网络或稍后重试");
			}
		});
	}

	/**
	 * Swaps the main layout for the loading panel; initDimsLoading swaps them back.
	 */
	private void initLoading() {
		rl.setVisibility(View.GONE);
		relativeLayoutLoading.setVisibility(View.VISIBLE);
	}

	private void initDimsLoading() {
		rl.setVisibility(View.VISIBLE);
		relativeLayoutLoading.setVisibility(View.GONE);
	}

	private RelativeLayout rl, goodsinfo_q_rl;
	private LinearLayout bottom_ll;
	private ScrollView goods_scrollview;
	private Button lianxi;
	private Button goodinfo_inshopcart_btn;
	private TextView goodinfo_pager_txt;
	private TextView goodinfo_title_txt;
	private TextView goodinfo_money_txt;
	private TextView goodinfo_old_money_txt;
	private TextView goodinfo_collect_txt;
	private TextView goodinfo_shop_txt;
	private TextView goodinfo_shopcart_txt;


	@Override
	public void onResponse(int status) { // 云信登录结果
		initDimsLoading();
		if (status == 0) {
			isFristLogin = false;
		} else {
			toastMessage("联系卖家失败,请稍候重试");
		}
		Log.i("Account","status"+status);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading panel left from a chat attempt when the page returns to the
		// foreground.
		initDimsLoading();
	}
}
