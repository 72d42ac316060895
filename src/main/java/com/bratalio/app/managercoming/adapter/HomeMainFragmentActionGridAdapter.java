/*
 * Feeds a grid of home-screen action cells: each HomeActionInfo in the list becomes an icon with a
 * label, and one trailing cell shows the "more" entry taken from the HomeActionBean. getView
 * reuses inflated cells through a ViewHolder kept in each view's tag. Both kinds of cell load
 * their icon through the shared ImageLoader, using display options held by MyApplication.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.HomeActionBean;
import com.bratalio.app.managercoming.info.HomeActionInfo;

import java.util.List;

public class HomeMainFragmentActionGridAdapter extends BaseAdapter {

	private Context context;
	private List<HomeActionInfo> data;
	private MyApplication myApplication;
	/**
	 * Supplies the name and image address of the trailing "more" cell, while the action cells come
	 * from data.
	 */
	private HomeActionBean bean;
	
	public HomeMainFragmentActionGridAdapter(Application application,Context context,
			List<HomeActionInfo> data,HomeActionBean actionBean){
		this.bean=actionBean;
		this.context=context;
		this.data=data;
		// The caller must pass the app's MyApplication instance, because the cast fails for any
		// other Application; its options field configures every image load here.
		myApplication = (MyApplication)application;
	}
	// one extra cell at the end for the "more" entry
	@Override
	public int getCount() {
		return data==null?0:data.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means the grid has no recycled cell to offer, so a new one is inflated and
		// its two child views are looked up once and cached in the tag.
		if(view==null){
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.homemain_gridviewitem_action, null);
			viewHolder.iv = (ImageView) view.findViewById(R.id.actionIv);
			viewHolder.tv = (TextView) view.findViewById(R.id.actionTv);
		
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		
		// Positions run from 0 to data.size(), so the index equal to the list size is the extra
		// cell; with 4 actions, positions 0 to 3 show actions and position 4 shows the more entry.
		if(position==data.size()){
			viewHolder.tv.setText(bean.getMore().getMore_name());
			ImageLoader.getInstance().displayImage(bean.getMore().getMore_img(), viewHolder.iv, myApplication.options);
			Log.i("actionImgmore-----", bean.getMore().getMore_img());
			Log.i("actionImgggg-----", bean.getMore().getMore_img());
		}else{
			viewHolder.tv.setText(data.get(position).getName());
			// Action images hold a relative path, so the fixed server base address is prepended,
			// whereas the more image address is used as given.
			ImageLoader.getInstance().displayImage("http://www.shop.example:8081/"+data.get(position).getMobile_pic(), viewHolder.iv, myApplication.options);
			Log.v("actionImg-----", "http://www.shop.example:8081/"+data.get(position).getMobile_pic());
		}
		
		
		
		return view;
	}

	private class ViewHolder{
		private TextView tv;
		private ImageView iv;	
	}

}
