/*
 * Shows new products grouped under headings. Each list row is one map entry: its key goes into the
 * row's text view, and its value list feeds a nested GridView through a fresh
 * ShopNewGridViewAdapter. Tapping a grid cell reads that product's code and passes it to the
 * GoToGoodsInfoInterface set through setGoToGoodsInfo, which must be called before any cell is
 * tapped.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopNewDataInfo;

import java.util.List;
import java.util.Map;

public class ShopNewListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries are kept in a list so rows can be indexed by position, in the order the caller
	 * supplied.
	 */
	private List<Map.Entry<String, List<ShopNewDataInfo>>> dataMap;
	private MyApplication myApplication;
	private GoToGoodsInfoInterface goToGoodsInfoInterface;
	
	public ShopNewListViewAdapter(Context context, List<Map.Entry<String, List<ShopNewDataInfo>>> dataMap,
			Application application) {
		super();
		this.context = context;
		this.dataMap = dataMap;
		this.myApplication = (MyApplication) application;
	}
	public void setGoToGoodsInfo(GoToGoodsInfoInterface goToGoodsInfoInterface){
		this.goToGoodsInfoInterface = goToGoodsInfoInterface;
	}
	
	@Override
	public int getCount() {
		return dataMap == null ? 0 : dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		return dataMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodler = null;
		if(convertView == null){
			hodler = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_shop_new_listview,null);
			hodler.shop_new_time_txt = (TextView) convertView.findViewById(R.id.shop_new_time_txt);
			hodler.shop_new_gridview = (GridView) convertView.findViewById(R.id.shop_new_gridview);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHolder) convertView.getTag();
		}
		hodler.shop_new_time_txt.setText(dataMap.get(position).getKey());
		// The adapter and click listener are replaced on every bind, because a recycled row still
		// holds the previous row's grid. The listener captures this row's list so that a tap maps
		// to the right product.
		final List<ShopNewDataInfo> value = dataMap.get(position).getValue();
		ShopNewGridViewAdapter shopNewGridViewAdapter = new ShopNewGridViewAdapter(context, value,myApplication);
		hodler.shop_new_gridview.setAdapter(shopNewGridViewAdapter);
		hodler.shop_new_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the cell index inside the nested grid and hides the row
				// position.
				ShopNewDataInfo shopNewDataInfo = value.get(position);
				String code = shopNewDataInfo.getCode();
				goToGoodsInfoInterface.goToGoodsInfo(code);
			}
		});
		return convertView;
	}
	public interface GoToGoodsInfoInterface{
		void goToGoodsInfo(String code);
	}
	private class ViewHolder{
		//时间
		private TextView shop_new_time_txt;
		//GridView
		private GridView shop_new_gridview;
	}
	

}
