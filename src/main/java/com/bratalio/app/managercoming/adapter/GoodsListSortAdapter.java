/*
 * Shows a list of sort options taken from strNames. The row at selectPosition gets the highlight
 * colour and a visible image, and every other row is greyed with its image removed from the
 * layout. The host sets the names with setStrNames and the selection with setPosition. Neither
 * setter refreshes the list, so changes appear only after the host redraws it.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

import java.util.List;

public class GoodsListSortAdapter extends BaseAdapter {

	private Context context;
	private List<String> strNames;
	private int selectPosition;
	public GoodsListSortAdapter(Context context) {
		this.context = context;
	}

	public void setStrNames(List<String> strNames) {
		this.strNames = strNames;
	}

	public void setPosition(int position) {
		this.selectPosition = position;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (strNames == null)||(strNames.isEmpty()) ? 0 : strNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the option name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. The tag set below is
		// not read anywhere in this class.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.goodslistsort, null);
		viewHolder.img = (ImageView) view.findViewById(R.id.img);
		viewHolder.textName = (TextView) view.findViewById(R.id.textName);
		viewHolder.textName.setText(strNames.get(position));
		view.setTag(viewHolder);

		// Both branches set the colour and the visibility, so every row is fully restyled on each
		// bind.
		if (position == selectPosition) {
			viewHolder.textName.setTextColor(context.getResources().getColor(R.color.color_e50053));
			viewHolder.img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textName.setTextColor(context.getResources().getColor(R.color.color_999999));
			viewHolder.img.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView textName;
	}

}
