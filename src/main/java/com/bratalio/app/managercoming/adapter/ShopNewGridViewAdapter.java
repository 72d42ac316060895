/*
 * Fills grid cells with the ShopNewDataInfo goods of one new-product group. ShopNewListViewAdapter
 * builds one of these for each row and passes in that row's list. getView reuses the ViewHolder
 * cached in a recycled cell's tag, writes the title, price, comment count and rating text, and
 * then starts the image load through the shared ImageLoader with MyApplication.options.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopNewDataInfo;

import java.util.List;

/***
 * 新品推荐的Gridview adapter
 */
public class ShopNewGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ShopNewDataInfo> value;
	private MyApplication myApplication;
	
	public ShopNewGridViewAdapter(Context context, List<ShopNewDataInfo> value,
			MyApplication myApplication) {
		super();
		this.context = context;
		this.value = value;
		this.myApplication = myApplication;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, which keeps getItem and getView from being called on
		// it.
		return value == null ? 0 : value.size();
	}

	@Override
	public Object getItem(int position) {
		return value.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups happen only when a cell is first inflated. Recycled cells get the holder
		// back from the tag, and all five views are rewritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_gridview, null);
			//商品图片
			holder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
			//商品标题
			holder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
			//商品价格
			holder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
			//商品评论
			holder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
			//好评率
			holder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopNewDataInfo gridInfo = value.get(position);
		holder.item_goods_title_txt.setText(gridInfo.getTitle());
		// Price goes through BaseActivity.setFloatTwoZero before display. Unlike the hot-goods
		// grid, the text has a space after ¥ and no colon after 好评率, so 12 comments and a rating
		// of 95 show 12条评论 and 好评率95%.
		holder.item_goods_cash_txt.setText("¥ "+BaseActivity.setFloatTwoZero(gridInfo.getPrice()));
		holder.item_goods_review_txt.setText(gridInfo.getComments()+"条评论");
		holder.item_goods_review2_txt.setText("好评率"+gridInfo.getGood_conment()+"%");
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The item's image path is appended to a fixed server base address before loading.
		String imageUrl = "http://www.shop.example:8081/"+gridInfo.getImage();
		imageLoader.displayImage(imageUrl, holder.item_goods_img, MyApplication.options);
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
