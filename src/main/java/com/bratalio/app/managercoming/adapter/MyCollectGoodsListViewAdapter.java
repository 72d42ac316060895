/*
 * Binds a list of collected goods, each row showing name, price, image and a selection checkbox.
 * The global flag Utils.collectState decides whether the checkboxes are hidden, so flipping that
 * flag and refreshing switches every row between a plain list and a selectable one. Checkbox taps
 * are passed, together with the whole list, to a CheckBoxInterface registered through
 * checkBoxState.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyCollectDataInfo;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

public class MyCollectGoodsListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<MyCollectDataInfo> data;
	private MyApplication myApplication;
	private CheckBoxInterface checkBoxInterface;
	
	public MyCollectGoodsListViewAdapter(Context context,List<MyCollectDataInfo> data,Application application ){
		this.context = context;
		this.data = data;
		this.myApplication = (MyApplication)application;
	}
	
	/**
	 * Must be called before any checkbox tap, since the click listener calls the stored callback
	 * directly.
	 */
	public void checkBoxState(CheckBoxInterface checkBoxInterface){
		this.checkBoxInterface = checkBoxInterface;
	}
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows look up their five child views once and cache them in the tag, and recycled
		// rows reuse them.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_collect_goods_listview, null);
			//找控件id
			holder.collect_good_cbox = (CheckBox)convertView.findViewById(R.id.collect_good_cbox);
			holder.collect_good_img = (ImageView)convertView.findViewById(R.id.collect_good_img);
			holder.collect_good_name_txt = (TextView)convertView.findViewById(R.id.collect_good_name_txt);
			holder.collect_good_money_txt = (TextView)convertView.findViewById(R.id.collect_good_money_txt);
			holder.collect_good_num_txt = (TextView)convertView.findViewById(R.id.collect_good_num_txt);
			//绑定tag
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.collect_good_name_txt.setText(data.get(position).getGoods_name());
		// The price text passes through Html.fromHtml, so any markup in the value is rendered; a
		// price of 39.9 shows as ¥ 39.9.
		holder.collect_good_money_txt.setText(Html.fromHtml("¥ " +data.get(position).getGoods_price()));
		// The image path is relative, so the fixed server base address is prepended.
		ImageLoader.getInstance().displayImage("http://www.shop.example:8081/"
				+data.get(position).getGoods_image(), holder.collect_good_img, myApplication.options);
		
		// When collectState is true the checkbox is removed from layout entirely (GONE); otherwise
		// it is shown.
		if(Utils.collectState){
			holder.collect_good_cbox.setVisibility(View.GONE);
		}else{
			holder.collect_good_cbox.setVisibility(View.VISIBLE);
		}
		final MyCollectDataInfo dataInfo = data.get(position);
		// The box is set from the item's chosen flag on every bind, so a recycled row never keeps
		// the previous item's tick.
		holder.collect_good_cbox.setChecked(dataInfo.isChoosed());
		//扩展接口
		holder.collect_good_cbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new state is not written into the item here, so if the callback does not
				// update the item's chosen flag, the next bind restores the old tick.
				checkBoxInterface.collectCheckBox(position, ((CheckBox)v).isChecked(),data);
			}
		});
		
		return convertView;
	}

	public class ViewHolder{
		private CheckBox collect_good_cbox;
		private ImageView collect_good_img;
		private TextView collect_good_name_txt,collect_good_money_txt,collect_good_num_txt;
	}
	
	public interface CheckBoxInterface{
		public void collectCheckBox(int position,boolean isChecked,List<MyCollectDataInfo> data);
	}
}
