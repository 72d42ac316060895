/*
 * onCreate picks the row's photo list, sets the result and builds one ViewPager page per photo
 * starting at the requested slot. Deleting removes the current photo from that list, mirrors the
 * removal into the row's Bimp list when it is a different object, updates Bimp.maxs, and rebuilds
 * the pages or closes once the list is empty.
 */
package com.bratalio.app.managercoming.photoUpLoad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.activity.UserReviewActivity;
import com.bratalio.app.managercoming.adapter.GoodsInfoViewPagerAdapter;
import com.bratalio.app.managercoming.photoUpLoad.util.Bimp;
import com.bratalio.app.managercoming.photoUpLoad.util.ImageItem;
import com.bratalio.app.managercoming.photoUpLoad.util.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos of one review row (extra "selectListviewPosition") from slot "ID" on, and
 * drops the one on screen on request. Always returns RESULT_OK with "listViewSelectPosition".
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	private int row;
	private List<ImageItem> list;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		setContentView(R.layout.gallery_activity);
		setMyBtnBack();

		row = getIntent().getIntExtra("selectListviewPosition", Bimp.postion);
		int start = getIntent().getIntExtra("ID", 0);
		// The adapter's postMap list comes first; the row's Bimp list is the fallback when there
		// is no adapter or no entry for the row.
		if (UserReviewActivity.adapter != null) {
			list = UserReviewActivity.adapter.postMap.get(row);
		}
		if (list == null && row >= 0 && row < Bimp.tempSelectBitmaps.size()) {
			list = Bimp.tempSelectBitmaps.get(row);
		}
		// The result is set before the empty check, so even the early finish hands the row back.
		Intent data = new Intent();
		data.putExtra("listViewSelectPosition", row);
		setResult(RESULT_OK, data);
		if (list == null || list.isEmpty()) {
			finish();
			return;
		}

		TextView deleteTxt = (TextView) findViewById(R.id.gallery_delete_txt);
		deleteTxt.setText(Res.getString("gallery_delete"));
		deleteTxt.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// The start slot is clamped into range: with 3 photos, ID 5 opens slot 2 and a negative ID
		// opens slot 0.
		showPages(Math.min(Math.max(start, 0), list.size() - 1));
	}

	private void showPages(int current) {
		ArrayList<ImageView> views = new ArrayList<ImageView>();
		// Every page is rebuilt from the list, and getBitmap may decode an album file here; a
		// photo that can't be read gives a blank page.
		for (ImageItem item : list) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(item.getBitmap());
			views.add(imageView);
		}
		viewPager.setAdapter(new GoodsInfoViewPagerAdapter(views));
		viewPager.setCurrentItem(current);
		showTitle();
	}

	private void showTitle() {
		setMyTitle((viewPager.getCurrentItem() + 1) + "/" + list.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gallery_delete_txt) {
			int current = viewPager.getCurrentItem();
			ImageItem removed = list.remove(current);
			// The row's Bimp list is normally the same object; drop it there too if it is not.
			if (row >= 0 && row < Bimp.tempSelectBitmaps.size() && Bimp.tempSelectBitmaps.get(row) != list) {
				Bimp.tempSelectBitmaps.get(row).remove(removed);
			}
			if (row >= 0 && row < Bimp.maxs.size()) {
				Bimp.maxs.set(row, list.size());
			}
			if (list.isEmpty()) {
				finish();
			} else {
				// Stays on the same index, or the new last slot: deleting slot 3 of 4 leaves 3
				// photos and shows slot 2.
				showPages(Math.min(current, list.size() - 1));
			}
		}
	}
}
