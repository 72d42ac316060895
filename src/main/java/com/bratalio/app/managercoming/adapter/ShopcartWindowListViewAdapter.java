/*
 * Builds a spec picker: each list row is one spec group, titled with its ShopCartDetailSkuListInfo
 * name, holding a GridView of that group's options from childList at the same index. The choice
 * for each row is kept in selectPositions keyed by row index, so it survives view recycling and
 * the new grid adapter made on every bind. When an option is tapped, the row's key and the
 * option's key go to ListKeyinterface. list and childList must be index-aligned.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：
 */

public class ShopcartWindowListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map.Entry<String, ShopCartDetailSkuListInfo>> list;
    private List<List<Map.Entry<String, String>>> childList;
    /**
     * Row index to chosen grid index; a row with no entry has no choice yet.
     */
    private Map<Integer, Integer> selectPositions = new HashMap<>();

    private MyApplication myApplication;
    private int childKey;
    private ListKeyinterface listKeyinterface;

    public interface ListKeyinterface {
        void setListKey(String groupKey, String childKey);
    }
    /**
     * Registers the callback that receives the group and option keys on every grid tap.
     */
    public void getListKey(ListKeyinterface listKeyinterface) {
        this.listKeyinterface = listKeyinterface;
    }
    /**
     * Both lists are kept by reference and the application object must be a MyApplication.
     */
    public ShopcartWindowListViewAdapter(Context context, List<Map.Entry<String, ShopCartDetailSkuListInfo>> list, List<List<Map.Entry<String, String>>> childList, Application application) {
        this.context = context;
        this.list = list;
        this.childList = childList;
        myApplication = (MyApplication) application;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int listViewposition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_window_listview,null);
            holder.shopcart_window_type_txt = (TextView) convertView.findViewById(R.id.shopcart_window_type_txt);
            holder.shopcart_window_type_gridview = (GridView) convertView.findViewById(R.id.shopcart_window_type_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // value and entry below come from the same list element.
        ShopCartDetailSkuListInfo value = list.get(listViewposition).getValue();

        final Map.Entry<String,ShopCartDetailSkuListInfo> entry = list.get(listViewposition);
        holder.shopcart_window_type_txt.setText(value.getName());

        // The options for this row are taken from childList at the same index as the row.
        final List<Map.Entry<String,String>> child =  childList.get(listViewposition);

        // A new grid adapter is created on every bind, and the selection is restored from
        // selectPositions just below.
        final ShopcartWindowGridViewAdapter gridviewAdapter= new ShopcartWindowGridViewAdapter(context,child);
        holder.shopcart_window_type_gridview.setAdapter(gridviewAdapter);
        // Rows never tapped have no entry, so their grid keeps the default of no highlighted cell.
        if(selectPositions != null && selectPositions.get(listViewposition) != null) {
            gridviewAdapter.setSelectPosition(selectPositions.get(listViewposition));
            gridviewAdapter.notifyDataSetChanged();
        }
        // The listener captures this row's index, entry, options and grid adapter, so it is set
        // again on each bind to match the current row.
        holder.shopcart_window_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**设置选中*/
                selectPositions.put(listViewposition,position);//外层哪个以及选中内层那个
                gridviewAdapter.setSelectPosition(position);
                gridviewAdapter.notifyDataSetChanged();
                // Called on every tap, so a listener must be registered through getListKey before
                // the user picks an option.
                listKeyinterface.setListKey(entry.getKey(),child.get(position).getKey());
            }
        });



        return convertView;
    }
    public class ViewHolder {
        private TextView shopcart_window_type_txt;
        private GridView shopcart_window_type_gridview;
    }
}
