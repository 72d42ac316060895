/*
 * Fills a grid of goods cells from NoLogInDataInfo items, each showing an image, a title, the
 * original price and the current price. Cells are recycled through a ViewHolder kept in each
 * view's tag. Images load through the shared ImageLoader, with the fixed server base address
 * prepended to each item's image path and with options from the MyApplication passed to the
 * constructor.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.NoLogInDataInfo;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<NoLogInDataInfo>data;
	private MyApplication myApplication;
	 
	public MyGridViewAdapter(Context context,List<NoLogInDataInfo> data,Application application){
		this.context = context;
		this.data = data;
		// The cast requires the app's MyApplication instance, whose options field configures each
		// image load.
		this.myApplication = (MyApplication)application;
	}
	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return data==null?0:data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells look up their four child views; recycled cells read them back from the
		// tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_home_bottom_gridview, null);
			holder.gridview_img= (ImageView)convertView.findViewById(R.id.gridview_img);
			holder.title_txt = (TextView)convertView.findViewById(R.id.title_txt);
			holder.old_cash_txt = (TextView)convertView.findViewById(R.id.old_cash_txt);
			holder.new_cash_txt = (TextView)convertView.findViewById(R.id.new_cash_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		//加载图片
		ImageLoader.getInstance().displayImage("http://www.shop.example:8081/"+data.get(position).getImage(), holder.gridview_img, myApplication.options);
		
		// Both prices get a yuan-sign prefix, so an oprice of 99 and a price of 59 show as ¥ 99
		// and ¥ 59.
		holder.title_txt.setText(data.get(position).getTitle());
		holder.old_cash_txt.setText("¥ "+data.get(position).getOprice());
		holder.new_cash_txt.setText("¥ "+data.get(position).getPrice());
		// Strikes through the original price only, leaving the current price plain; the flag is
		// set again on every bind, including for recycled cells.
		holder.old_cash_txt.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
		return convertView;
	}

	public class ViewHolder{
		private ImageView gridview_img;
		private TextView title_txt,new_cash_txt,old_cash_txt;
	}
}
