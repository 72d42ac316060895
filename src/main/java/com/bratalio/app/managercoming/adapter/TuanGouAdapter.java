/*
 * Lists TuanGouBean items in grid cells showing image, name, price, comment count and good-review
 * percentage, recycling cells through Viewholder tags. Rows are display-only; this adapter sets no
 * click handling.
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
import com.bratalio.app.managercoming.bean.TuanGouBean;

import java.util.List;

/**
 * 功能：
 */

public class TuanGouAdapter extends BaseAdapter {
    private MyApplication myApplication;
    private Context context;
    private List<TuanGouBean> data;

    /**
     * The application object is cast to MyApplication for its image display options.
     */
    public TuanGouAdapter(Context context,List<TuanGouBean> data,Application application) {
        myApplication = (MyApplication)application;
        this.context=context;
        this.data=data;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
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
        if(convertView==null){
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.item_goods_gridview,null);
            holder.item_goods_img=(ImageView) convertView.findViewById(R.id.item_goods_img);
            holder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
            holder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
            holder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
            holder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
            convertView.setTag(holder);
        }else {
            holder = (Viewholder) convertView.getTag();
        }
        TuanGouBean info = data.get(position);
        // The relative image path is appended to a fixed server prefix and loaded asynchronously.
        ImageLoader.getInstance().displayImage("http://www.appserver.example:8081/" + info.getImages(), holder.item_goods_img, myApplication.options);//异步加载图片
        holder.item_goods_title_txt.setText(info.getGoods_name());//标题
        // The price is shown as returned by the bean, with a yen sign and no decimal formatting.
        holder.item_goods_cash_txt.setText("¥"+info.getGoods_price());//当前价格
        // The comment count is followed by a label meaning comments.
        holder.item_goods_review_txt.setText(info.getComments()+"条评论");//评论数
        // The good-review value is wrapped as a percentage, so 98 shows as the label followed by
        // 98%.
        holder.item_goods_review2_txt.setText("好评率:"+info.getGood_conment()+"%");//好评率
        return convertView;
    }
    private class Viewholder {
        private ImageView item_goods_img;
        private TextView item_goods_title_txt;
        private TextView item_goods_cash_txt;
        private TextView item_goods_review_txt;
        private TextView item_goods_review2_txt;
    }
}
