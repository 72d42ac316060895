/*
 * Lists the addresses held in a MyAddressBean and hands every row action back to the screen
 * through four callback interfaces: delete, edit, checkbox toggle and tap on the row body. Each
 * callback is stored by its setter and must be set before the user can tap the matching control.
 * The checkbox mirrors each MyAddressDataInfo's chosen flag, sets its label color from that flag,
 * and disables itself once checked. A checked box therefore cannot be unticked by tapping, and
 * only an unchosen row's box accepts taps.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MyAddressBean;
import com.bratalio.app.managercoming.info.MyAddressDataInfo;

public class MyAddressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Counts and rows are read live from bean.getData() on every call, so the bean is the single
	 * source of the rows.
	 */
	private MyAddressBean bean;
	private MyApplication myApplication;
	private CheckBoxStateInterface checkBoxStateInterface;
	private DeleteItemInterface deleteItemInterface;
	private EditItemInterface editItemInterface;
	private SeleteRlInterface seleteRlInterface;
	public MyAddressAdapter(Context context,MyAddressBean bean,Application application){
		this.context = context;
		this.bean = bean;
		this.myApplication = (MyApplication)application;
	}
	
	/**
	 * Only stores the callback; the delete click calls it directly, so it must be set before any
	 * row can be deleted.
	 */
	public void setDeleteItem(DeleteItemInterface deleteItemInterface){
		this.deleteItemInterface = deleteItemInterface;
	}
	
	public void setEdtiItem(EditItemInterface editItemInterface){
		this.editItemInterface = editItemInterface;
	}
	
	public void setCheckBoxState(CheckBoxStateInterface checkBoxStateInterface){
		this.checkBoxStateInterface =checkBoxStateInterface;
	}
	
	public void setSeleteRl(SeleteRlInterface seleteRlInterface){
		this.seleteRlInterface = seleteRlInterface;
	}
	@Override
	public int getCount() {
		// A bean whose data is null yields no rows, but the bean itself must not be null.
		return bean.getData()==null?0:bean.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return bean.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Setting the tag before the lookups still works, because the tag holds the same holder
		// object that the next lines fill in.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_address_listview, null);
			convertView.setTag(holder);
			//找Id
			holder.address_username_txt = (TextView)convertView.findViewById(R.id.address_username_txt);
			holder.address_userphone_txt = (TextView)convertView.findViewById(R.id.address_userphone_txt);
			holder.address_info_txt = (TextView)convertView.findViewById(R.id.address_info_txt);
			holder.address_rl = (RelativeLayout)convertView.findViewById(R.id.address_rl);
			holder.address_delete_txt = (TextView)convertView.findViewById(R.id.address_delete_txt);
			holder.address_edit_txt = (TextView)convertView.findViewById(R.id.address_edit_txt);
			holder.address_cb_txt =(TextView)convertView.findViewById(R.id.address_cb_txt);
			holder.address_cb = (CheckBox)convertView.findViewById(R.id.address_cb);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.address_username_txt.setText(bean.getData().get(position).getConsignee());
		holder.address_userphone_txt.setText(bean.getData().get(position).getMobile());
		// The address line joins the area and the detail with one space.
		holder.address_info_txt.setText(bean.getData().get(position).getAddress()+" "+
				bean.getData().get(position).getDetail());
		
		//扩展接口
		holder.address_delete_txt.setOnClickListener(new View.OnClickListener() {
			
			// Listeners are reattached on every bind, so a recycled row reports its current
			// position; the bean passed out is the whole list, not the single row.
			@Override
			public void onClick(View v) {
				deleteItemInterface.deleteItem(position,bean);
			}
		});
		
		holder.address_edit_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editItemInterface.editItem(position,bean);
			}
		});
				
		// Keeping the row's item in a final local lets the checkbox listener update that exact
		// object.
		final MyAddressDataInfo dataInfo = bean.getData().get(position);
		// The box is set before its listener is replaced, and setChecked never fires an
		// OnClickListener, so binding triggers no callback.
		holder.address_cb.setChecked(dataInfo.isChoosed());
		//设置checkBox监听
		holder.address_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model flag is written first, then the callback receives the position, the
				// new state and the bean.
				dataInfo.setChoosed(((CheckBox)v).isChecked());
				checkBoxStateInterface.cbIsChecked(position, ((CheckBox)v).isChecked(),bean);
			}
		});
		// The label color and the enabled state both follow the checked state just set: a checked
		// box uses color_e50053 and is disabled, while an unchecked one uses color_999999 and
		// stays tappable.
		holder.address_cb_txt.setTextColor(context.getResources().getColor(
				holder.address_cb.isChecked()?R.color.color_e50053:R.color.color_999999));
		if(holder.address_cb.isChecked()){
			holder.address_cb.setEnabled(false);
		}else{
			holder.address_cb.setEnabled(true);
		}
		holder.address_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the row body reports only the position, unlike the other callbacks,
				// which also get the bean.
				seleteRlInterface.seleterl(position);
			}
		});
		return convertView;
	}

	public class ViewHolder{
		private CheckBox address_cb;
		private TextView address_username_txt,address_userphone_txt,address_info_txt,
		address_delete_txt,address_edit_txt,address_cb_txt;
		private RelativeLayout address_rl;
	}
	
	//删除接口
	public interface DeleteItemInterface{
		
		public void deleteItem(int position,MyAddressBean bean);
	}
	
	//编辑接口
	public interface EditItemInterface{
		
		public void editItem(int position,MyAddressBean bean);
	}
	
	//是否点击接口
	public interface CheckBoxStateInterface{
		
		public void cbIsChecked(int position,boolean isChecked,MyAddressBean bean);
	}
	
	/**
	 * Lets the screen react to a tap on a row body, identified by its position.
	 */
	public interface SeleteRlInterface{
		public void seleterl(int position);
	}
}
