/*
 * Binds a list of ShopShowGoodsDataInfo goods to grid cells, one cell per element, each showing an
 * image, title, price, comment count and positive-rating percentage. getView inflates a cell or
 * reuses a recycled one, keeps its child views in a Viewholder stored as the view's tag, and fills
 * them from the element at that position.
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

public class ShopHotGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ShopShowGoodsDataInfo> data;
	private MyApplication myApplication;
	
	
	public ShopHotGridViewAdapter(Context context,
			List<ShopShowGoodsDataInfo> data,Application application) {
		super();
		this.context = context;
		this.data = data;
		// The Application passed in must be a MyApplication, or this cast throws
		// ClassCastException.
		this.myApplication = (MyApplication) application;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid never calls getItem or getView, which use
		// data without a null check.
		return data == null?0:data.size();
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
		Viewholder hodler = null;
		// Only a newly inflated cell has its children looked up. A recycled cell gets its holder
		// back from the tag, so every view below is rewritten on each call, or it would keep the
		// previous item's content.
		if(convertView == null){
			hodler = new Viewholder();
			convertView = View.inflate(context, R.layout.item_goods_gridview, null);
			hodler.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
			hodler.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
			hodler.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
			hodler.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
			hodler.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
			convertView.setTag(hodler);
		}else{
			hodler = (Viewholder) convertView.getTag();
		}
		
		ShopShowGoodsDataInfo showGoodsDataInfo = data.get(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		String imageUrl = "http://www.shop.example:8081/"+showGoodsDataInfo.getImage();
		imageLoader.displayImage(imageUrl, hodler.item_goods_img, MyApplication.options);
		hodler.item_goods_title_txt.setText(showGoodsDataInfo.getTitle());
		// For example, price 9.9, 12 comments and rating 95 show ¥9.9, 12条评论 and 好评率:95%.
		hodler.item_goods_cash_txt.setText("¥"+showGoodsDataInfo.getPrice());
		hodler.item_goods_review_txt.setText(showGoodsDataInfo.getComments()+"条评论");
		hodler.item_goods_review2_txt.setText("好评率:"+showGoodsDataInfo.getGood_conment()+"%");
		return convertView;
	}
	private class Viewholder{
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
