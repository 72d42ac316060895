/*
 * Binds a list of review records to list rows, each showing the reviewer's avatar and display
 * name, the review text and time, the joined sku strings, as many star images as the score, the
 * first reply if there is one, and a nested grid of images. getView reuses rows through a
 * ViewHolder kept in the row's tag, and builds a fresh AllReviewGridViewAdapter on every bind. A
 * tap in that grid reports the grid position, which is passed on together with the row position to
 * the ShowImgInterface given to setShowImg, so setShowImg is expected to have been called before
 * any grid item is tapped.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.AllReviewDataInfo;
import com.bratalio.app.managercoming.info.AllReviewDataListInfo;

import java.util.ArrayList;
import java.util.List;

public class UserAllReviewAdapter extends BaseAdapter {
    private Context context;
    private List<AllReviewDataInfo> data;
    private MyApplication myApplication;
    private ShowImgInterface showImgInterface;
    /**
     * Scratch string rebuilt from empty on each getView call to hold the sku text of the row being
     * bound; it carries nothing from one row to the next.
     */
    private String strName;

    public void setShowImg(ShowImgInterface showImgInterface) {
        this.showImgInterface = showImgInterface;
    }

    /**
     * Receives the review row position, the image position inside that row's grid, and the view
     * that was tapped.
     */
    public interface ShowImgInterface {
        void showImg(int position, int grPosition, View view);
    }

    /**
     * Keeps the list it is given, logs each entry's nickname and score, and casts the Application
     * to MyApplication, whose options are later used for avatar loading. The logging loop calls
     * getMember() on every entry, so data has to be non-null here even though getCount allows
     * null.
     */
    public UserAllReviewAdapter(Context context, List<AllReviewDataInfo> data, Application application) {
        this.context = context;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            Log.i("code-----", "setReviewFragmentView: " + data.get(i).getMember().getNickname() + "--" + data.get(i).getScore());
        }
        myApplication = (MyApplication) application;
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty list rather than failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        //优化
        final ViewHolder holder;
        // A new row inflates the layout once and caches its views in a ViewHolder stored as the
        // tag, and a recycled row reads them back. Because a recycled row still shows the previous
        // item's values, every view below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_review_listview, null);
            holder.item_review_img = (ImageView) convertView.findViewById(R.id.item_review_img);
            holder.user_name_txt = (TextView) convertView.findViewById(R.id.user_name_txt);
            holder.review_review_txt = (TextView) convertView.findViewById(R.id.review_review_txt);
            holder.review_date = (TextView) convertView.findViewById(R.id.review_date);
            holder.review_type_txt = (TextView) convertView.findViewById(R.id.review_type_txt);
            holder.review_gridview = (GridView) convertView.findViewById(R.id.review_gridview);
            holder.start1 = (ImageView) convertView.findViewById(R.id.start1);
            holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
            holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
            holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
            holder.start5 = (ImageView) convertView.findViewById(R.id.start5);

            holder.review_reply_txt = (TextView) convertView.findViewById(R.id.review_reply_txt);
            holder.review_reply_rl = (RelativeLayout) convertView.findViewById(R.id.review_reply_rl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //头像
        String pic = data.get(position).getMember().getPic();
        // A null path, an empty path or the literal text "null" all get the default avatar
        // resource. Any other value is treated as a relative path, appended to a fixed server base
        // and loaded with the application's shared display options.
        if (pic == null || pic.equals("null") || pic.isEmpty()) {
            holder.item_review_img.setImageResource(R.mipmap.myuserimg);
        } else {
            //头像路径
            ImageLoader imageLoader = ImageLoader.getInstance();
            String uriString = "http://www.server.example:8081/" + pic;
            imageLoader.displayImage(uriString, holder.item_review_img, myApplication.options);
        }

        //昵称
        String nickname = data.get(position).getMember().getNickname();
        // The username is shown when the nickname is null or empty.
        if (nickname == null || nickname.isEmpty()) {
            holder.user_name_txt.setText(data.get(position).getMember().getUsername());
        } else {
            holder.user_name_txt.setText(data.get(position).getMember().getNickname());
        }

        //评论内容
        AllReviewDataInfo allReviewDataInfo = data.get(position);
        holder.review_review_txt.setText(allReviewDataInfo.getContent());
        //评论日期
        holder.review_date.setText(allReviewDataInfo.getTime());
        //类型
        List<String> skuname = new ArrayList<>();
        // Entries whose getSku() is null are skipped, and the remaining sku strings are collected
        // in their original order.
        for (int i = 0; i < allReviewDataInfo.getSku().size(); i++) {
            if(allReviewDataInfo.getSku().get(i).getSku()!=null){
                String sku_str = allReviewDataInfo.getSku().get(i).getSku().getSku_str();
                skuname.add(sku_str);
            }
        }
        strName="";
        // Each name is followed by one space, so names a and b give "a b " with a trailing space,
        // and no names give an empty label.
        for (int i = 0; i < skuname.size(); i++) {
            strName = strName+skuname.get(i)+" ";
        }

        holder.review_type_txt.setText(strName);
        //星星
        ImageView[] starImg={holder.start1,holder.start2,holder.start3,holder.start4,holder.start5};
        // All five stars are hidden first because a recycled row may still show the previous
        // item's stars. The first score of them are then made visible: a score of 3 shows indices
        // 0 to 2 and leaves 3 and 4 hidden.
        for (int i = 0; i < starImg.length; i++) {
            starImg[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < data.get(position).getScore(); i++) {
            starImg[i].setVisibility(View.VISIBLE);
        }

        //回复
        List<AllReviewDataListInfo> list = data.get(position).getList();
        // Only the first reply is shown, and the whole reply area is hidden when the list is null
        // or empty.
        if (list != null && !list.isEmpty()) {
            holder.review_reply_rl.setVisibility(View.VISIBLE);
            String content = list.get(0).getContent();
            holder.review_reply_txt.setText("                     "+content);
        } else {
            holder.review_reply_rl.setVisibility(View.GONE);
        }

        //gridView
        final AllReviewGridViewAdapter allReviewGridViewAdapter = new AllReviewGridViewAdapter(context, data.get(position).getImages(), myApplication);
        holder.review_gridview.setAdapter(allReviewGridViewAdapter);
        allReviewGridViewAdapter.setShowImage(new AllReviewGridViewAdapter.ShowImageInterface() {
            @Override
            public void showImage(int grPosition,View view) {
                showImgInterface.showImg(position,grPosition,view);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView item_review_img;//头像
        private TextView user_name_txt;//昵称
        private TextView review_review_txt;//评论内容
        private TextView review_date;//评论日期
        private TextView review_type_txt;//类型
        private ImageView start1, start2, start3, start4, start5;
        private TextView review_reply_txt;//回复内容
        private RelativeLayout review_reply_rl;
        private GridView review_gridview;

    }
}
