/*
 * RecyclerView form of the collected-goods list, binding the same row layout and fields as the
 * list adapter. It hides or shows each checkbox according to Utils.collectState and forwards
 * checkbox taps, with the full list, to a registered CheckBoxInterface. Child views are found once
 * in the ViewHolder constructor, and onBindViewHolder fills them for each position.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyCollectDataInfo;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

public class MyCollectRecAdapter extends RecyclerView.Adapter<MyCollectRecAdapter.ViewHolder> {
	
	
	private Context context;
	private List<MyCollectDataInfo> data;
	private MyApplication myApplication;
	private CheckBoxInterface checkBoxInterface;
	
	public MyCollectRecAdapter(Context context,List<MyCollectDataInfo> data,Application application ){
		this.context = context;
		this.data = data;
		this.myApplication = (MyApplication)application;
	}
	
	/**
	 * Must be set before any checkbox can be tapped, since the click listener calls it directly.
	 */
	public void checkBoxState(CheckBoxInterface checkBoxInterface){
		this.checkBoxInterface = checkBoxInterface;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means layout attributes on the row's XML root are not
		// applied, so the RecyclerView gives the row its default layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_collect_goods_listview, null);
		return new ViewHolder(view);
	}

	/**
	 * Runs each time a holder is shown for a position; the texts, image, checkbox visibility,
	 * state and listener are all set again, so nothing carries over from the item the holder
	 * showed before.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.collect_good_name_txt.setText(data.get(position).getGoods_name());
		// The price gets a yuan-sign prefix and is rendered through Html.fromHtml, and the image
		// path gets the fixed server base address prepended.
		holder.collect_good_money_txt.setText(Html.fromHtml("¥ " +data.get(position).getGoods_price()));
		ImageLoader.getInstance().displayImage("http://www.shop.example:8081/"
				+data.get(position).getGoods_image(), holder.collect_good_img, myApplication.options);
		
		// Utils.collectState is read at bind time, so a change to it shows on rows only as they
		// are bound again.
		if(Utils.collectState){
			holder.collect_good_cbox.setVisibility(View.GONE);
		}else{
			holder.collect_good_cbox.setVisibility(View.VISIBLE);
		}
		final MyCollectDataInfo dataInfo = data.get(position);
		holder.collect_good_cbox.setChecked(dataInfo.isChoosed());
		//扩展接口
		holder.collect_good_cbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new state is not written to the item here, so the callback has to update the
				// item's chosen flag or the next bind restores the old tick.
				checkBoxInterface.collectCheckBox(position, ((CheckBox)v).isChecked(),data);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list yields no items.
		return data==null?0:data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		CheckBox collect_good_cbox;
		ImageView collect_good_img;
		TextView  collect_good_name_txt,collect_good_money_txt,collect_good_num_txt;
		/**
		 * Lookups happen once per holder, so onBindViewHolder never searches the view tree.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			//找控件id
			collect_good_cbox = (CheckBox)itemView.findViewById(R.id.collect_good_cbox);
			collect_good_img = (ImageView)itemView.findViewById(R.id.collect_good_img);
			collect_good_name_txt = (TextView)itemView.findViewById(R.id.collect_good_name_txt);
			collect_good_money_txt = (TextView)itemView.findViewById(R.id.collect_good_money_txt);
			collect_good_num_txt = (TextView)itemView.findViewById(R.id.collect_good_num_txt);
		}
		
	}


	public interface CheckBoxInterface{
		public void collectCheckBox(int position,boolean isChecked,List<MyCollectDataInfo> data);
	}
}
