/*
 * Fills a grid with every goods item in a ShopShowGoodsDataInfo list, each cell showing an image,
 * title, price, comment count and positive-rating percentage. getView inflates a cell once and
 * stores its child views in a ViewHolder as the view's tag. On reuse it pulls that holder back and
 * overwrites every field from the item at that position. Images load through the shared
 * ImageLoader with MyApplication.options.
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
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;

import java.util.List;

public class ShopShowAllGoodsGridViewAdapter extends BaseAdapter {
	private List<ShopShowGoodsDataInfo> goodsData;
	private Context context;
	private MyApplication myApplication;
	
	
	public ShopShowAllGoodsGridViewAdapter(Context context,List<ShopShowGoodsDataInfo> goodsData,Application application) {
		super();
		this.goodsData = goodsData;
		this.context = context;
		// The Application argument has to be a MyApplication, or this cast throws.
		this.myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so goodsData.get is never called on it.
		return goodsData == null ? 0 : goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_gridview,null);
			//商品图片
			viewHolder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
			//商品标题
			viewHolder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
			//商品价格
			viewHolder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
			//商品评论
			viewHolder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
			//好评率
			viewHolder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ShopShowGoodsDataInfo goodsDataInfo = goodsData.get(position);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The item's image path is appended to a fixed server base address and loaded into this
		// cell's ImageView.
		String goodsDataImg = "http://www.shop.example:8081/"+goodsDataInfo.getImage();
		imageLoader.displayImage(goodsDataImg, viewHolder.item_goods_img, MyApplication.options);
		viewHolder.item_goods_title_txt.setText(goodsDataInfo.getTitle());
		// Price is shown after ¥ with no formatting call, unlike the new-goods grid. For example,
		// price 9.9, 3 comments and rating 100 show ¥9.9, 3条评论 and 好评率:100%.
		viewHolder.item_goods_cash_txt.setText("¥"+goodsDataInfo.getPrice());
		viewHolder.item_goods_review_txt.setText(goodsDataInfo.getComments()+"条评论");
		viewHolder.item_goods_review2_txt.setText("好评率:"+goodsDataInfo.getGood_conment()+"%");
		return convertView;
	}
	private class ViewHolder{
		//商品图片
		private ImageView item_goods_img;
		//商品标题
		private TextView item_goods_title_txt;
		//商品价格
		private TextView item_goods_cash_txt;
		//商品评论
		private TextView item_goods_review_txt;
		//好评率
		private TextView item_goods_review2_txt;
	}
}
