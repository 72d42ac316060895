/*
 * onCreate works out the free room in the target row and loads the device's picture paths; taps
 * move items in and out of selected up to that room; OK runs handBack, which appends the readable
 * picks to the row's list in Bimp.tempSelectBitmaps, updates Bimp.maxs and the review adapter's
 * postMap, and returns the row. Those lists and the adapter are static state shared with the
 * camera path and GalleryActivity.
 */
package com.bratalio.app.managercoming.photoUpLoad.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.activity.UserReviewActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.photoUpLoad.util.Bimp;
import com.bratalio.app.managercoming.photoUpLoad.util.ImageItem;
import com.bratalio.app.managercoming.photoUpLoad.util.Res;
import com.bratalio.app.managercoming.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's images for one review row (int extra "listViewSelectPosition").
 * On OK they go where the camera path puts its photo: Bimp.tempSelectBitmaps for the row, which
 * the review adapter's postMap then shares.
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private int row;
	/**
	 * Room left in the row at open: if the limit were 9 and the row held 3 photos it would be 6;
	 * it is zero or less when the row is full.
	 */
	private int canSelect;
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Picks in tap order; they are the same ImageItem objects as in images, so their flags and
	 * this list change together.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private TextView okTxt;
	private AlbumGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		setContentView(R.layout.album_activity);
		setMyTitle(Res.getString("album_title"));
		setMyBtnBack();

		// Without the extra the row falls back to Bimp.postion; a row with no list in
		// Bimp.tempSelectBitmaps closes the screen before any result is set, so the caller gets
		// RESULT_CANCELED.
		row = getIntent().getIntExtra("listViewSelectPosition", Bimp.postion);
		if (row < 0 || row >= Bimp.tempSelectBitmaps.size()) {
			finish();
			return;
		}
		canSelect = Utils.upLoadImgNumber - Bimp.tempSelectBitmaps.get(row).size();

		okTxt = (TextView) findViewById(R.id.album_ok_txt);
		okTxt.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.album_gridview);
		loadImages();
		if (images.isEmpty()) {
			findViewById(R.id.album_empty_txt).setVisibility(View.VISIBLE);
		}
		gridAdapter = new AlbumGridAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		showCount();
	}

	/**
	 * All images of the device, newest first.
	 */
	private void loadImages() {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null) {
				return;
			}
			int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(pathColumn);
				if (path == null || path.equals("")) {
					continue;
				}
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				images.add(item);
			}
		} catch (RuntimeException e) {
			// No permission or no media provider: the grid stays empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void showCount() {
		// Math.max keeps the shown limit at 0 rather than a negative number when the row was
		// already full.
		okTxt.setText(Res.getString("album_finish") + "(" + selected.size() + "/" + Math.max(canSelect, 0) + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = images.get(position);
		// A tap on a picked image always unpicks it, even at the limit; a new pick needs
		// selected.size() below canSelect, otherwise only the limit toast shows.
		if (item.isSelected()) {
			item.setSelected(false);
			selected.remove(item);
		} else if (selected.size() < canSelect) {
			item.setSelected(true);
			selected.add(item);
		} else {
			toastMessage(String.format(Res.getString("album_limit"), Utils.upLoadImgNumber));
		}
		// getView reads each item's flag, so the whole grid is redrawn to update the checkboxes.
		gridAdapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_ok_txt) {
			handBack();
		}
	}

	/**
	 * Adds the readable picks to the row's list, links it into the review adapter as the camera
	 * path does, and returns the row.
	 */
	private void handBack() {
		ArrayList<ImageItem> rowList = Bimp.tempSelectBitmaps.get(row);
		boolean failed = false;
		for (ImageItem item : selected) {
			// Once the row holds Utils.upLoadImgNumber photos the remaining picks are dropped.
			if (rowList.size() >= Utils.upLoadImgNumber) {
				break;
			}
			// getBitmap decodes the file now and keeps the result on the item; a pick that can't
			// be read is left out and reported by one toast after the loop.
			if (item.getBitmap() != null) {
				item.setSelected(false);
				rowList.add(item);
			} else {
				failed = true;
			}
		}
		if (failed) {
			toastMessage(Res.getString("album_read_fail"));
		}
		if (row < Bimp.maxs.size()) {
			Bimp.maxs.set(row, rowList.size());
		}
		// postMap gets the very list object that was grown, so the review adapter and
		// GalleryActivity see these photos; with no live adapter this step is skipped.
		if (UserReviewActivity.adapter != null) {
			UserReviewActivity.adapter.postMap.put(row, rowList);
		}
		Intent data = new Intent();
		data.putExtra("listViewSelectPosition", row);
		setResult(RESULT_OK, data);
		finish();
	}

	private class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(AlbumActivity.this, R.layout.album_grid_item, null);
				holder.album_item_img = (ImageView) convertView.findViewById(R.id.album_item_img);
				holder.album_item_cb = (CheckBox) convertView.findViewById(R.id.album_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.album_item_img, MyApplication.options);
			// Set on every bind because a recycled cell still shows the check state of its
			// previous image.
			holder.album_item_cb.setChecked(item.isSelected());
			return convertView;
		}
	}

	private class ViewHolder {
		private ImageView album_item_img;
		private CheckBox album_item_cb;
	}
}
