/*
 * Grid cells for the child categories of one recommendation group, each showing a name and a
 * mobile picture. The list holds map entries so cells can be indexed by position, and only each
 * entry's value is read. Views are cached in a ViewHolder kept as the cell's tag and refilled on
 * every getView call.
 */
package com.bratalio.app.managercoming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonSonInfo;

import java.util.List;
import java.util.Map;

public class ShopRecommendGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map.Entry<String, ShopGoodsClassifySonSonInfo>> sonMap;
	private MyApplication myApplication;
	
	public ShopRecommendGridViewAdapter(Context mContext, 
			List<Map.Entry<String, ShopGoodsClassifySonSonInfo>> sonMap,MyApplication myApplication) {
		super();
		this.mContext = mContext;
		this.sonMap = sonMap;
		this.myApplication = myApplication;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so sonMap.get is never reached.
		return sonMap == null ? 0 : sonMap.size();
	}

	@Override
	public Object getItem(int position) {
		return sonMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodler = null;
		if(convertView == null){
			hodler = new ViewHolder();
			// Inflating with a null root and attachToRoot false returns the cell unattached, and
			// the grid adds it as a child itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_gridview, null,false);
			hodler.img = (ImageView) convertView.findViewById(R.id.grid_img);
			hodler.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHolder) convertView.getTag();
		}
		
		ShopGoodsClassifySonSonInfo shopGoodsClassifySonSonInfo = sonMap.get(position).getValue();
		hodler.grid_txt.setText(shopGoodsClassifySonSonInfo.getName());
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The category's mobile picture path is appended to a fixed server base address and handed
		// to ImageLoader. ImageLoader fills this cell's ImageView using MyApplication.options.
		String mobile_Pic = "http://www.shop.example:8081/"+shopGoodsClassifySonSonInfo.getMobile_pic();
		imageLoader.displayImage(mobile_Pic, hodler.img, MyApplication.options);
		
		return convertView;
	}

	private class ViewHolder{
		public ImageView img;//图片
		public TextView grid_txt;//字符
	}
	
	
	
}
