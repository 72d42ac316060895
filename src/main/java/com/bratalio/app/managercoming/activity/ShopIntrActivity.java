/*
 * Shows a shop's introduction. The store id from the launching intent is sent to the
 * shop-introduction query, and a successful reply fills the header image, logo, name fields and
 * phone number. Views are bound after the request is queued. This works because Retrofit on
 * Android delivers the callback on the main thread, so it cannot run until onCreate has returned.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.ShopIntrUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class ShopIntrActivity extends BaseActivity{
	private ImageView shop_intr_title_img, shop_intr_user_img;
	private TextView shop_intr_title_txt, shop_intr_name_txt, shop_intr_phone_txt;
	private Button button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_intr);
		setMyBtnBack();
		setMyTitle("店铺介绍");
		String storeId = this.getIntent().getExtras().getString("storeId", "");
		initJson(storeId);
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		button = (Button) findViewById(R.id.button);
		// Hidden here; this class attaches no click handler to it.
		button.setVisibility(View.GONE);
		
		shop_intr_title_img = (ImageView) findViewById(R.id.shop_intr_title_img);
		shop_intr_user_img  = (ImageView) findViewById(R.id.shop_intr_user_img);
		shop_intr_title_txt = (TextView) findViewById(R.id.shop_intr_title_txt);
		shop_intr_name_txt  = (TextView) findViewById(R.id.shop_intr_name_txt);
		shop_intr_phone_txt = (TextView) findViewById(R.id.shop_intr_phone_txt);
	}
	/**
	 * 获取json数据
	 * @param store_id 
	 */
	private void initJson(String store_id) {
		Call<ShopIntrUtils> call = application.apiService.queryShopIntr(store_id);
		call.enqueue(new retrofit2.Callback<ShopIntrUtils>() {
			@Override
			public void onResponse(Call<ShopIntrUtils> call, Response<ShopIntrUtils> response) {
				// Views change only when the HTTP call succeeds and the body's result equals
				// Utils.resultSuccessCode; any other outcome leaves the layout's defaults.
				if (response.isSuccessful()) {
					if (response.errorBody() != null) {
						
					} else if (response.body() != null && response.body().result == Utils.resultSuccessCode) {
						ShopIntrUtils shopIntrUtils = response.body();
						//顶部图片
						ImageLoader.getInstance().displayImage("http://www.shop-images.example:8081/" + shopIntrUtils.pic, shop_intr_title_img, application.options);
						//logo
						ImageLoader.getInstance().displayImage("http://www.shop-images.example:8081/" + shopIntrUtils.logo, shop_intr_user_img, application.options);
						//店铺名称
						shop_intr_title_txt.setText(shopIntrUtils.name);
						//姓名
						shop_intr_name_txt.setText(shopIntrUtils.name);
						//手机号
						shop_intr_phone_txt.setText(shopIntrUtils.mobile);
					}
				}
			}

			@Override
			public void onFailure(Call<ShopIntrUtils> call, Throwable t) {
				
			}
		});
	}
}
