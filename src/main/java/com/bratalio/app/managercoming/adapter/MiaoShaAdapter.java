/*
 * Fills a goods grid from MiaoShaInfo items, one cell per item showing image, name, price, comment
 * count and positive-rating percentage. Cells are recycled through a Viewholder stored in each
 * view's tag. Images come from the shared ImageLoader, using display options held by the
 * MyApplication passed to the constructor.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MiaoShaInfo;

import java.util.List;

public class MiaoShaAdapter extends BaseAdapter {
	private Context context;
	private List<MiaoShaInfo> data;
	private MyApplication myApplication;
	
	public MiaoShaAdapter(Context context , List<MiaoShaInfo> data,Application application){
		// The cast requires the app's MyApplication instance; its options field configures each
		// image load in getView.
		this.myApplication = (MyApplication)application;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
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
		Viewholder holder;
		// Only a freshly inflated cell looks up its five child views; a recycled cell gets the
		// same holder back from its tag.
		if(convertView==null){
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.item_goods_gridview, null);
			holder.item_goods_img = (ImageView)convertView.findViewById(R.id.item_goods_img);
			holder.item_goods_title_txt = (TextView)convertView.findViewById(R.id.item_goods_title_txt);
			holder.item_goods_cash_txt = (TextView)convertView.findViewById(R.id.item_goods_cash_txt);
			holder.item_goods_review_txt = (TextView)convertView.findViewById(R.id.item_goods_review_txt);
			holder.item_goods_review2_txt = (TextView)convertView.findViewById(R.id.item_goods_review2_txt);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		MiaoShaInfo miaoShaInfo = data.get(position);
		// getImages holds a path relative to the fixed server base address, which is prepended
		// here before loading.
		ImageLoader.getInstance().displayImage("http://www.shop.example:8081/"+miaoShaInfo.getImages(), holder.item_goods_img, myApplication.options);
		holder.item_goods_title_txt.setText(miaoShaInfo.getGoods_name());
		
		// The price gets a yuan-sign prefix, so a price of 25.5 shows as ¥25.5.
		holder.item_goods_cash_txt.setText("¥"+miaoShaInfo.getGoods_price());
		// The count gets a text suffix, and the rating gets a label and a percent sign; with 12
		// comments and a rating of 98, the cell shows 12 followed by the reviews word, then the
		// label followed by :98%.
		holder.item_goods_review_txt.setText(miaoShaInfo.getComments()+"条评论");
		holder.item_goods_review2_txt.setText("好评率" + ":" + miaoShaInfo.getGood_conment() + "%");
		
		return convertView;
	}

	private class Viewholder{
		private ImageView item_goods_img;
		private TextView item_goods_title_txt,item_goods_cash_txt,item_goods_review_txt,
							item_goods_review2_txt;
	}
}
