/*
 * Builds an auto-advancing, looping image carousel from a list of slide records and hands it to a
 * ShopCycleViewPager. The constructor sizes the pager and turns each record's img path into an
 * ImageView by prefixing a fixed base URL. It pads that list with a copy of the last item in front
 * and a copy of the first item behind, then turns on cycling, auto-turn and a centered indicator.
 * The click listener maps the padded position back to a data index.
 */
package com.bratalio.app.managercoming.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratalio.app.managercoming.info.HomeWapSlideInfo;
import com.bratalio.app.managercoming.utils.CarouselImageFactory;
import com.bratalio.app.managercoming.widget.ShopCycleViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopWapslide {
	private Context context;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ShopCycleViewPager cycleViewPagers;
	private List<HomeWapSlideInfo> data;
	@SuppressLint("NewApi")
	public ShopWapslide(Context context,ShopCycleViewPager cycleViewPager,List<HomeWapSlideInfo> data) {
		super();
		this.context = context;
		this.data=data;
		cycleViewPagers=cycleViewPager;
		// full screen width, two fifths of it high, as ShopBaseFragment.setViewSize(2) sizes a view
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// For a 1080-pixel width the height is (216 + 1) * 2 = 434 pixels.
		cycleViewPagers.getViewPagerFragmentLayout().setLayoutParams(new LinearLayout.LayoutParams(width, (width / 5 + 1) * 2));
		// the last image is put first and the first image last so the pager can loop
		views.add(CarouselImageFactory.getImageView(context, "http://www.shop.example:8081/"+data.get(data.size()-1).getImg()));
		for(int i=0;i<data.size();i++){
			views.add(CarouselImageFactory.getImageView(context, "http://www.shop.example:8081/"+data.get(i).getImg()));
		}
		views.add(CarouselImageFactory.getImageView(context, "http://www.shop.example:8081/"+data.get(0).getImg()));
		cycleViewPagers.setCycle(true);
		cycleViewPagers.setData(views,null,mAdCycleViewListener);
		cycleViewPagers.setWheel(true);
		cycleViewPagers.setTime(2000);
		cycleViewPagers.setIndicatorCenter();
	}
	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * constructor passes it to setData.
	 */
	private ShopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new ShopCycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(HomeWapSlideInfo info, int position, View imageView) {
			if (cycleViewPagers.isCycle()) {
				// Subtracts the leading copy, so view position 1 maps to data index 0.
				position = position - 1;
				Toast.makeText(context, position+"", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
