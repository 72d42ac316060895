/*
 * Shows recommendation groups for one store. Each list row takes a category entry, prints its
 * name, and lays out that category's child categories in a nested GridView through
 * ShopRecommendGridViewAdapter. Tapping a child cell opens ShopGoodsListActivity, passing the
 * child's id and the store id as extras. The intent and bundle fields only hold working values for
 * that tap and are rebuilt on every click.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.ShopGoodsListActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonInfo;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonSonInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopRecommendListViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<Map.Entry<String, ShopGoodsClassifySonInfo>> sonListMap;
	private MyApplication myApplication;
	/**
	 * Store id from the constructor, forwarded unchanged to every goods list opened from this
	 * adapter.
	 */
	private String storeId;
	private Intent intent;
	private Bundle bundle;

	public ShopRecommendListViewAdapter(
			List<Map.Entry<String, ShopGoodsClassifySonInfo>> sonListMap,
			Context mContext,Application application,String storeId) {
		super();
		this.sonListMap = sonListMap;
		this.mContext = mContext;
		this.storeId = storeId;
		this.myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		return sonListMap == null?0:sonListMap.size();
	}

	@Override
	public Object getItem(int position) {
		return sonListMap.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_listview, null,false);
			hodler.gridView = (GridView) convertView.findViewById(R.id.recommend_gridview);
			hodler.recommend_txt = (TextView) convertView.findViewById(R.id.recommend_txt);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHolder) convertView.getTag();
		}
		hodler.recommend_txt.setText(sonListMap.get(position).getValue().getName());
		// The child map is copied into a list because the grid adapter indexes by position. Cells
		// follow the map's iteration order, and a null child map leaves the grid empty.
		final List<Map.Entry<String, ShopGoodsClassifySonSonInfo>> sonMap = new ArrayList<Map.Entry<String, ShopGoodsClassifySonSonInfo>>();
		Map<String, ShopGoodsClassifySonSonInfo> son = sonListMap.get(position).getValue().getSon();
		if(son != null){
			for(Map.Entry<String, ShopGoodsClassifySonSonInfo> map:son.entrySet()){
				sonMap.add(map);
			}
		}
		// A new grid adapter and listener are set on each bind, since a recycled row would
		// otherwise show and open the previous row's children.
		ShopRecommendGridViewAdapter shopRecommendGridViewAdapter = new ShopRecommendGridViewAdapter(mContext, sonMap,myApplication);
		hodler.gridView.setAdapter(shopRecommendGridViewAdapter);
		hodler.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				intent = new Intent(mContext, ShopGoodsListActivity.class);
				bundle = new Bundle();
				ShopGoodsClassifySonSonInfo shopGoodsClassifySonSonInfo = sonMap.get(position).getValue();
				// Here position is the cell index in the nested grid. The child's id goes under
				// the key stateId and the store id under storeId.
				bundle.putString("stateId", shopGoodsClassifySonSonInfo.getId());
				bundle.putString("storeId", storeId);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private TextView recommend_txt;//标题
		private GridView gridView;//选项
	}
}
