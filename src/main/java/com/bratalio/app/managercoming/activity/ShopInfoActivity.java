/*
 * Shows one shop's page. The store id from the launching intent drives a shop lookup whose image
 * paths and name fill the header, while four tabs swap fragments in the content area below. Two
 * radio groups carry the same four tabs, and checking a tab in either group checks its twin in the
 * other. The same check switches fragments through showFragment and hideFragments and toggles the
 * header with showImgView or hidImgView. A touch listener polls the scroll position to decide when
 * the floating tab bar shows, and three buttons open the category, introduction and search screens
 * with the same store id.
 */
package com.bratalio.app.managercoming.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.shopFragment.ShopAllGoodsFragment;
import com.bratalio.app.managercoming.shopFragment.ShopHotFragment;
import com.bratalio.app.managercoming.shopFragment.ShopMainFragment;
import com.bratalio.app.managercoming.shopFragment.ShopNewFragment;
import com.bratalio.app.managercoming.utils.ShopUtils;
import com.bratalio.app.managercoming.utils.SystemBarTintManager;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity itself listens to both tab groups and to the three screen buttons, so
 * onCheckedChanged and onClick pick their action by view id.
 */
public class ShopInfoActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, Button.OnClickListener{

	/**
	 * fragment
	 */
	private FragmentTransaction transaction;
	
	//搜索
	private RelativeLayout shop_q_rl;
	private Button honeyClassfi, shopMessage;
	private LinearLayout title_linear;
	private ImageView imgBack, glass_img;
	private TextView textTitleName;
	
	
	private RelativeLayout activityShopInfoContent1;
	private TextView shopName;
	private Gson gson = new Gson();
	/**
	 * tvjing is the floating tab bar that the scroll check and the tab handlers show or hide;
	 * linearLayoutHoney is shown only while the main tab's header is visible.
	 */
	private LinearLayout tvjing, linearLayoutHoney;//顶部悬浮
	//顶部图片
	private RelativeLayout relativeImg;
	private ImageView shop_title_img, shop_user_img, shop_totop_img;
	//滑动到顶部悬浮
	private ScrollView sv;
	//下面分类
	private RadioGroup tvdong, radioShopGroups;//2个
	private RadioButton rb_main, rb_allGoods,rb_hotGood,rb_news;
	private RadioButton rb_mains, rb_allGoodss,rb_hotGoods,rb_newss;
	/**
	 * fragment
	 */
	private ShopHotFragment shopHotFragment;
	private ShopAllGoodsFragment shopAllGoodsFragment;
	private ShopNewFragment shopNewFragment;
	private ShopMainFragment shopMainFragment;
	private FragmentManager fm;
	private MyApplication application;
	private String storeId;
	private MyApplication myApplication;
	
    /**
     * Reused buffers for getLocationOnScreen, which writes x into index 0 and y into index 1; the
     * scroll check compares only the y values.
     */
    private int[] location = new int[2];
    private int[] location2 = new int[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		application = (MyApplication) this.getApplication();
		application.addGoodsListActivity(this);
		//当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		    
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(ShopInfoActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		//使用颜色资源
		tintManager.setStatusBarTintResource(R.color.title_violet);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 fm = getFragmentManager();
		transaction = this.getFragmentManager().beginTransaction();  
		myApplication = (MyApplication) this.getApplication();
		// A missing storeId key falls back to an empty string, which is still sent to the shop
		// query and passed on to every screen opened from here.
		storeId = this.getIntent().getExtras().getString("storeId", "");
		// Views must be bound before the request is queued, because its callback writes into
		// shop_title_img, shop_user_img and shopName; the main tab is opened by default, matching
		// the header's default visible state.
		initview();
		showFragment(1);//默认
		initJsonData(storeId);
		
	}


	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit and keeps every other window flag as it
		// was; onCreate always passes true.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	
	/**
	 * 初始化界面控件
	 */
	private void initview() {
		//搜索
		glass_img = (ImageView) findViewById(R.id.glass_img);
		glass_img.setOnClickListener(this);
		shop_q_rl = (RelativeLayout) findViewById(R.id.shop_q_rl);
		shop_q_rl.setVisibility(View.GONE);
		honeyClassfi = (Button) findViewById(R.id.honeyClassfi);
		shopMessage  = (Button) findViewById(R.id.shopMessage); 
		honeyClassfi.setOnClickListener(this);
		shopMessage.setOnClickListener(this);
		title_linear = (LinearLayout) findViewById(R.id.title_linear);
		// Starts in the same title state that showImgView sets, since the main tab with its header
		// is the default.
		title_linear.setVisibility(View.GONE);
		textTitleName = (TextView) findViewById(R.id.textTitleName);
		textTitleName.setVisibility(View.VISIBLE);
		textTitleName.setText("店铺");
		imgBack= (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopInfoActivity.this.finish();
			}
		});
		/**
		 * 用户信息
		 */
		activityShopInfoContent1 = (RelativeLayout) findViewById(R.id.activityShopInfoContent1);
		shopName = (TextView) findViewById(R.id.shopName);
		linearLayoutHoney = (LinearLayout) findViewById(R.id.linearLayoutHoney);
		tvdong = (RadioGroup) findViewById(R.id.radioShopGroupDong);
		radioShopGroups = (RadioGroup) findViewById(R.id.radioShopGroups);
		tvdong.setOnCheckedChangeListener(this);
		radioShopGroups.setOnCheckedChangeListener(this);
		//下面顶部模拟
		tvjing = (LinearLayout) findViewById(R.id.linearLayoutJing);
		relativeImg = (RelativeLayout) findViewById(R.id.relativeImg);
		//顶部图片
		shop_title_img = (ImageView) findViewById(R.id.shop_title_img);
		shop_user_img  = (ImageView) findViewById(R.id.shop_user_img);
		//回到顶部
		shop_totop_img = (ImageView) findViewById(R.id.shop_totop_img);
		shop_totop_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumping to the top also hides the floating bar directly, because scrollTo
				// produces no touch event and so never starts the polling handler.
				sv.scrollTo(0, 0);
				tvjing.setVisibility(View.GONE);
			}
		});
		///第一组
		rb_main = (RadioButton) findViewById(R.id.rb_main);
		rb_allGoods = (RadioButton) findViewById(R.id.rb_allGoods);
		rb_hotGood = (RadioButton) findViewById(R.id.rb_hotGood);
		rb_news = (RadioButton) findViewById(R.id.rb_news);
		//组二
		rb_mains = (RadioButton) findViewById(R.id.rb_mains);
		rb_allGoodss = (RadioButton) findViewById(R.id.rb_allGoodss);
		rb_hotGoods = (RadioButton) findViewById(R.id.rb_hotGoods);
		rb_newss = (RadioButton) findViewById(R.id.rb_newss);
		//滚动监听
		sv = (ScrollView) findViewById(R.id.myScrollView);
		tvjing.setVisibility(View.GONE);
		// Scroll position is tracked by polling: each move or release posts a message 5 ms later,
		// and the handler keeps re-posting while the position still changes, so it also follows a
		// fling after the finger lifts.
		sv.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            // The message what value that handleMessage checks; messages with any other what are
            // ignored.
            private int touchEventId = -9983761; 
            @SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == touchEventId){
                        // Polling stops once two reads 5 ms apart give the same scrollY. For
                        // example, after a release, reads of 300, 340, 360 and 360 re-post three
                        // times and then stop.
                        if(lastY != sv.getScrollY()){
                        	handler.sendMessageDelayed(handler.obtainMessage(touchEventId, sv), 5);
                            lastY = sv.getScrollY();
                            tvdong.getLocationOnScreen(location);
                            tvjing.getLocationOnScreen(location2);
                            // Screen y grows downward, so the in-page tab group being at or above
                            // the floating bar's top means it has scrolled up to it; the floating
                            // bar then shows, and it hides again when the tabs move back below.
                            if(location[1] <= location2[1]){
                            	tvjing.setVisibility(View.VISIBLE);
                            }else{
                            	tvjing.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                	handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                if(event.getAction() == MotionEvent.ACTION_UP){
                	handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the event to the ScrollView so it still scrolls normally.
                return false;
            }
        });
		
	}
	
	/**
	 * 获取 json 数据
	 */
	private void initJsonData(String store_id) {
		Call<ShopUtils> call = myApplication.apiService.queryShop(store_id);
		call.enqueue(new retrofit2.Callback<ShopUtils>() {
			
			@Override
			public void onResponse(Call<ShopUtils> call, Response<ShopUtils> response) {
				// The header updates only for an HTTP success whose body reports
				// Utils.resultSuccessCode; every other response and any failure leave the views as
				// they were.
				if (response.isSuccessful()) {
					if (response.errorBody() != null) {
					} else if (response.body() != null && response.body().result == Utils.resultSuccessCode) {
						ShopUtils shopUtils = response.body();
						//顶部图片
						ImageLoader.getInstance().displayImage("http://www.shop-images.example:8081/" + shopUtils.pic, shop_title_img, myApplication.options);
						//logo
						ImageLoader.getInstance().displayImage("http://www.shop-images.example:8081/" + shopUtils.logo, shop_user_img, myApplication.options);
						//店铺名称
						shopName.setText(shopUtils.name);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopUtils> call, Throwable t) {
				
			}
		});
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab id has a twin in the other group. Whichever group the user taps, the same
		// fragment is shown and the twin is kept checked, so both groups always agree.
		switch (checkedId) {
		case R.id.rb_main:
			// Checking the twin fires this listener again for the other group with the twin's id.
			// That call checks the tapped button, which is already checked, so no further event
			// follows, and showFragment runs twice with the same index.
			rb_mains.setChecked(true);
			// Only the main tab shows the shop header; the other three tabs call hidImgView.
			showFragment(1);
			showImgView();
			break;
		case R.id.rb_allGoods:
			rb_allGoodss.setChecked(true);
			showFragment(2);
			hidImgView();
			break;
		case R.id.rb_hotGood:
			rb_hotGoods.setChecked(true);
			showFragment(3);
			hidImgView();
			break;
		case R.id.rb_news:
			rb_newss.setChecked(true);
			showFragment(4);
			hidImgView();
			break;
			//第二组
		case R.id.rb_mains:
			rb_main.setChecked(true);
			showFragment(1);
			showImgView();
			break;
		case R.id.rb_allGoodss:
			rb_allGoods.setChecked(true);
			showFragment(2);
			hidImgView();
			break;
		case R.id.rb_hotGoods:
			rb_hotGood.setChecked(true);
			showFragment(3);
			hidImgView();
			break;
		case R.id.rb_newss:
			rb_news.setChecked(true);
			showFragment(4);
			hidImgView();
			break;
		default:
			break;
		}
	}


	/**
	 * 初始化fragment
	 * @param index
	 */
	public void showFragment(int index){
				// A new transaction is made on each call, and every existing fragment is hidden
				// first, so only the chosen one is visible after commit.
				FragmentTransaction ft = fm.beginTransaction();
			hideFragments(ft);
				// Fragments are created the first time their tab is chosen and only shown
				// afterwards, so each keeps its instance between tab switches; an index other than
				// 1 to 4 just hides everything.
				switch (index) {
				case 1:
					/** 如果Fragment为空，就新建一个实例
					 *如果不为空，就将它从栈中显示出来 
					 */
					if (shopMainFragment == null) {
						shopMainFragment = new ShopMainFragment();
						// The main fragment goes into fl_shopContent, while the other three share
						// fl_shopContents.
						ft.add(R.id.fl_shopContent, shopMainFragment);
					} else {
						ft.show(shopMainFragment);
					}
					break;
				case 2:
					if (shopAllGoodsFragment == null) {
						shopAllGoodsFragment = new ShopAllGoodsFragment();
						ft.add(R.id.fl_shopContents, shopAllGoodsFragment);
					} else {
						ft.show(shopAllGoodsFragment);
					}
					break;
				case 3:
					if (shopHotFragment == null) {
						shopHotFragment = new ShopHotFragment();
						ft.add(R.id.fl_shopContents, shopHotFragment);
					} else {
						ft.show(shopHotFragment);
					}
					break;
				case 4:
					if (shopNewFragment == null) {
						shopNewFragment = new ShopNewFragment();
						ft.add(R.id.fl_shopContents, shopNewFragment);
					} else {
						ft.show(shopNewFragment);
					}
					break;
				}
				// commit is asynchronous, so the change appears on a later pass of the main
				// thread.
				ft.commit();
				}
		/**
		 * 作用：隐藏fragment
		 * @param ft
		 */
		public void hideFragments(FragmentTransaction ft) {
			//如果不为空，就先隐藏起来
		if (shopMainFragment != null) {
			// A null field means that tab was never opened, so there is nothing to hide for it.
			ft.hide(shopMainFragment);
		}
		if (shopAllGoodsFragment != null) {
			ft.hide(shopAllGoodsFragment);
		}
		if (shopHotFragment != null) {
			ft.hide(shopHotFragment);
		}
		if (shopNewFragment != null) {
			ft.hide(shopNewFragment);
		}
		}

		//隐藏图片布局
		private void hidImgView(){
			//隐藏图片
			activityShopInfoContent1.setVisibility(View.GONE);
			// Tabs other than the main one collapse the header image and shop info, show the
			// floating tab bar in their place, and swap the plain title for title_linear.
			activityShopInfoContent1.setEnabled(false);
			//显示顶部悬浮
			tvjing.setVisibility(View.VISIBLE);
			tvdong.setEnabled(true);
			linearLayoutHoney.setVisibility(View.GONE);
			linearLayoutHoney.setEnabled(false);
			//标题栏
			title_linear.setVisibility(View.VISIBLE);
			textTitleName.setVisibility(View.GONE);
		}
		
		//显示图片布局
		private void showImgView(){
			//显示图片
			activityShopInfoContent1.setVisibility(View.VISIBLE);
			activityShopInfoContent1.setEnabled(true);
			//隐藏顶部悬浮
			tvjing.setVisibility(View.INVISIBLE);
			tvdong.setEnabled(false);
			linearLayoutHoney.setVisibility(View.VISIBLE);
			linearLayoutHoney.setEnabled(true);
			//标题栏
			title_linear.setVisibility(View.GONE);
			textTitleName.setVisibility(View.VISIBLE);
			textTitleName.setText("店铺");
		}


		@Override
		public void onClick(View view) {
			// Both detail screens receive the same storeId this activity was opened with.
			switch (view.getId()) {
			case R.id.honeyClassfi:
				Intent intent = new Intent(ShopInfoActivity.this, ShopGoodsClassifyActivity.class);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
				break;
			case R.id.shopMessage:
				Intent intent2 = new Intent(ShopInfoActivity.this, ShopIntrActivity.class);
				intent2.putExtra("storeId", storeId);
				startActivity(intent2);
				break; 
			case R.id.glass_img:
				// The search text is trimmed, so input of only spaces counts as empty and shows a
				// toast instead of opening the result list.
				String editview = ((EditText) findViewById(R.id.editTextView)).getText().toString().trim();
				if (!editview.isEmpty()) {
					Intent intent3 = new Intent(ShopInfoActivity.this, ShopSerchListActivity.class);
					intent3.putExtra("storeId", storeId);
					intent3.putExtra("editview", editview);
					startActivity(intent3);
				} else {
					Toast.makeText(ShopInfoActivity.this, "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
}
