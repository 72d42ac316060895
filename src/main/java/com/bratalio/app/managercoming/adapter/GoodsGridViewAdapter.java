/*
 * Backs a goods grid from a static list of GoodListDetailInfo copies that addData builds from the
 * data of a GoodsDetailListBean. The constructor calls addData with the bean it receives, and
 * later calls append further rows. Because the list is static, all instances of this adapter and
 * any other code using listGoodsGridViewData see the same rows. Each cell shows the title, the
 * copied price, the comment count, the good-rating percentage and an image loaded from a fixed
 * server prefix. addData does not call notifyDataSetChanged, so the grid only redraws when the
 * host triggers it.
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
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.GoodsDetailListBean;
import com.bratalio.app.managercoming.info.GoodListDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridViewAdapter extends BaseAdapter {
    private Context context;
    private MyApplication myApplication;
    /**
     * Static, so it outlives any single adapter. Constructing a second adapter appends to the rows
     * already there: two beans of 10 items give getCount 20.
     */
    public static List<GoodListDetailInfo> listGoodsGridViewData = new ArrayList<GoodListDetailInfo>();
    private GoodsDetailListBean listDetailBean;
    /**
     * A reused field rather than a local. A fresh object is created on each loop pass, so every
     * list entry is a distinct copy.
     */
    private GoodListDetailInfo goodListDetailInfo;
    public GoodsGridViewAdapter(Context context, MyApplication myApplication,GoodsDetailListBean goodsDetailListBean){
        this.context = context;
        this.myApplication = myApplication;
        this.listDetailBean = goodsDetailListBean;
        addData(listDetailBean);
    }
    /**
     * Appends copies and never clears. getData() must be non-null. The source price is copied into
     * aprice, which the grid displays.
     */
    public void addData(GoodsDetailListBean goodsDetailList){
        // getData() is called again for every field and for the loop bound, so the bean's data
        // must stay unchanged while the loop runs.
        for (int i = 0; i < goodsDetailList .getData() .size(); i++){
            goodListDetailInfo = new GoodListDetailInfo();
            goodListDetailInfo.setAprice(goodsDetailList .getData() .get(i).getPrice());
            goodListDetailInfo.setCode(goodsDetailList .getData() .get(i).getCode());
            goodListDetailInfo.setComments(goodsDetailList .getData() .get(i).getComments());
            goodListDetailInfo.setImage(goodsDetailList .getData() .get(i).getImage());
            goodListDetailInfo.setGood_comments(goodsDetailList .getData() .get(i).getGood_comments());
            goodListDetailInfo.setTitle(goodsDetailList .getData() .get(i).getTitle());
            listGoodsGridViewData.add(goodListDetailInfo);
        }
    }
    @Override
    public int getCount() {
        // The count comes from the static list, not from listDetailBean, so it includes rows added
        // by every addData call.
        return listGoodsGridViewData .size();
    }

    @Override
    public Object getItem(int position) {
        return listGoodsGridViewData .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_gridview, null);
            holder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
            holder.item_goods_title_txt = (TextView) convertView.findViewById(R.id.item_goods_title_txt);
            holder.item_goods_cash_txt = (TextView) convertView.findViewById(R.id.item_goods_cash_txt);
            holder.item_goods_review_txt = (TextView) convertView.findViewById(R.id.item_goods_review_txt);
            holder.item_goods_review2_txt = (TextView) convertView.findViewById(R.id.item_goods_review2_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_goods_title_txt.setText(listGoodsGridViewData .get(position).getTitle());
        // The currency sign and a space prefix aprice, which is printed as it is with no
        // formatting.
        holder.item_goods_cash_txt.setText("¥ " +listGoodsGridViewData .get(position).getAprice());
        holder.item_goods_review_txt.setText(listGoodsGridViewData .get(position).getComments() +"条评论");
        // good_comments is shown as a percentage by appending a percent sign to its raw value.
        holder.item_goods_review2_txt.setText("好评率" +listGoodsGridViewData .get(position).getGood_comments()+"%");
        ImageLoader.getInstance().displayImage("http://www.image-host.example:8081/" + listGoodsGridViewData.get(position).getImage(),holder.item_goods_img,MyApplication.options);
        return convertView;
    }

    public class ViewHolder {
        private ImageView item_goods_img;
        private TextView item_goods_title_txt;
        private TextView item_goods_cash_txt;
        private TextView item_goods_review_txt;
        private TextView item_goods_review2_txt;
    }
}
