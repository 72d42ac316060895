/*
 * Binds a list of categories to rows, where each row shows its name above a GridView filled by the
 * inner SonGridViewAdapter. A tap on a grid cell reads that child's id and starts a goods list
 * screen. The Activity passed in is shared by both adapters: it inflates every row and cell and
 * launches the next screen. The outer getView rebuilds the grid's adapter and click listener on
 * every bind, so a recycled row never keeps the previous row's children.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ClassifyCategoryItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Right side of the category tab: each row is a sub-category with a grid of its own children.
 * Tapping a child opens GoodsListActivity with that child's id as "column_id".
 */
public class RecommendListViewAdapter extends BaseAdapter {
    /**
     * A null list is treated as empty by getCount, so the ListView shows no rows.
     */
    private List<ClassifyCategoryItemInfo> data;
    private Activity activity;
    private MyApplication myApplication;

    public RecommendListViewAdapter(List<ClassifyCategoryItemInfo> data, Activity activity, Application application) {
        this.data = data;
        this.activity = activity;
        // The Application passed in must be a MyApplication, or this cast throws
        // ClassCastException.
        this.myApplication = (MyApplication) application;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
        // Holder pattern: a row is inflated and its two views are looked up only once, then cached
        // in the tag that recycled rows read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_listview, null, false);
            holder.recommend_txt = (TextView) convertView.findViewById(R.id.recommend_txt);
            holder.gridView = (GridView) convertView.findViewById(R.id.recommend_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassifyCategoryItemInfo info = data.get(position);
        holder.recommend_txt.setText(info.getName());
        // A missing child list becomes an empty list, so the grid adapter's getCount and the click
        // listener below never dereference null.
        final List<ClassifyCategoryItemInfo> sons = info.getSon() == null
                ? new ArrayList<ClassifyCategoryItemInfo>() : info.getSon();
        // A fresh adapter is set on each bind, so a reused row shows the children of the category
        // now at this position and not those of the row it last held.
        holder.gridView.setAdapter(new SonGridViewAdapter(sons));
        // The listener captures the final sons list of this bind; the position it receives is the
        // cell index in the grid, not the row index.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String columnId = sons.get(position).getId();
                // A child with a null or empty id is ignored, and no screen is opened for it.
                if (columnId == null || columnId.equals("")) {
                    return;
                }
                Intent intent = new Intent(activity, GoodsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("column_id", columnId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView recommend_txt;
        private GridView gridView;
    }

    /**
     * The children of one row: picture and name.
     */
    private class SonGridViewAdapter extends BaseAdapter {
        private List<ClassifyCategoryItemInfo> sons;

        SonGridViewAdapter(List<ClassifyCategoryItemInfo> sons) {
            this.sons = sons;
        }

        @Override
        public int getCount() {
            return sons.size();
        }

        @Override
        public Object getItem(int position) {
            return sons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SonViewHolder holder;
            if (convertView == null) {
                holder = new SonViewHolder();
                // Cells use the same inflate-once and tag-cache scheme as the outer rows.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_gridview, null, false);
                holder.img = (ImageView) convertView.findViewById(R.id.grid_img);
                holder.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
                convertView.setTag(holder);
            } else {
                holder = (SonViewHolder) convertView.getTag();
            }
            ClassifyCategoryItemInfo son = sons.get(position);
            holder.grid_txt.setText(son.getName());
            // The image address is a fixed server prefix joined to mobile_pic; string
            // concatenation turns a null mobile_pic into the text "null". The display options are
            // the shared ones built in MyApplication.onCreate.
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + son.getMobile_pic(), holder.img, MyApplication.options);
            return convertView;
        }
    }

    private class SonViewHolder {
        private ImageView img;
        private TextView grid_txt;
    }
}
