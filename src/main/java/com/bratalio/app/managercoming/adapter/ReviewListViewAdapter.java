/*
 * Renders a list of product reviews taken from the comment list of a GoodsInfoBean. Each row shows
 * the reviewer's avatar and nickname, the review text and time, the joined SKU names, a star
 * rating, the first reply if there is one, and a nested ReviewGridViewAdapter grid of the review's
 * images. Image taps in the nested grid are relayed through ShowImgInterface with both the review
 * row position and the image position, so the owner can tell which review's image was tapped.
 * setShowImg must be called before any image tap, since the relay calls the listener without a
 * check.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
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
import com.bratalio.app.managercoming.bean.GoodsInfoBean;
import com.bratalio.app.managercoming.info.GoodsInfoListInfo;

import java.util.ArrayList;
import java.util.List;

public class ReviewListViewAdapter extends BaseAdapter {

    private Context context;
    private GoodsInfoBean bean;
    private MyApplication myApplication;
    /**
     * Scratch buffer that is reset to empty on each getView call; it carries nothing from one row
     * to the next.
     */
    private String strName;
    private ShowImgInterface showImgInterface;

    public ReviewListViewAdapter(Context context, GoodsInfoBean bean, Application application) {
        this.context = context;
        this.bean = bean;
        myApplication = (MyApplication) application;
    }

    public void setShowImg(ShowImgInterface showImgInterface) {
        this.showImgInterface = showImgInterface;
    }

    @Override
    public int getCount() {
        // A null comment list gives zero rows; the bean itself must be non-null.
        return bean.getComment() == null ? 0 : bean.getComment().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getComment().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private ImageView item_review_img;
        private TextView user_name_txt;
        private ImageView start1;
        private ImageView start2;
        private ImageView start3;
        private ImageView start4;
        private ImageView start5;
        private TextView review_review_txt;
        private TextView review_date;
        private TextView review_type_txt;
        private GridView review_gridview;
        private TextView review_reply_txt;
        private RelativeLayout review_reply_rl;
    }


    public interface ShowImgInterface {
        /**
         * position is the review row; positionGrid is the image index inside that row's grid.
         */
        public void showImg(int position, int positionGrid, View view);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_review_listview, null);
            viewHolder.item_review_img = (ImageView) convertView.findViewById(R.id.item_review_img);
            viewHolder.user_name_txt = (TextView) convertView.findViewById(R.id.user_name_txt);
            viewHolder.start1 = (ImageView) convertView.findViewById(R.id.start1);
            viewHolder.start2 = (ImageView) convertView.findViewById(R.id.start2);
            viewHolder.start3 = (ImageView) convertView.findViewById(R.id.start3);
            viewHolder.start4 = (ImageView) convertView.findViewById(R.id.start4);
            viewHolder.start5 = (ImageView) convertView.findViewById(R.id.start5);
            viewHolder.review_review_txt = (TextView) convertView.findViewById(R.id.review_review_txt);
            viewHolder.review_date = (TextView) convertView.findViewById(R.id.review_date);
            viewHolder.review_type_txt = (TextView) convertView.findViewById(R.id.review_type_txt);
            viewHolder.review_gridview = (GridView) convertView.findViewById(R.id.review_gridview);
            viewHolder.review_reply_txt = (TextView) convertView.findViewById(R.id.review_reply_txt);
            viewHolder.review_reply_rl = (RelativeLayout) convertView.findViewById(R.id.review_reply_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar path may be null, empty or the literal text "null". Any of these falls back
        // to the bundled default image; a real path is appended to the fixed server base address.
        String pic = bean.getComment().get(position).getMember().getPic();

        if (null != pic && !pic.equals("null") && !pic.isEmpty()) {
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + bean.getComment().get(position).getMember().getPic(), viewHolder.item_review_img, MyApplication.options);
        } else {
            viewHolder.item_review_img.setImageResource(R.mipmap.myuserimg);
        }
        viewHolder.user_name_txt.setText(bean.getComment().get(position).getMember().getNickname());
        viewHolder.review_review_txt.setText(bean.getComment().get(position).getContent());
        viewHolder.review_date.setText(bean.getComment().get(position).getTime());
        // Collects the SKU text of each sku entry whose inner sku object is present; entries with
        // a null inner sku are skipped rather than adding blanks.
        List<String> skuname = new ArrayList<>();
        for (int i = 0; i < bean.getComment().get(position).getSku().size(); i++) {

            if (null != bean.getComment().get(position).getSku().get(i).getSku()) {
                String sku_str = bean.getComment().get(position).getSku().get(i).getSku().getSku_str();
                skuname.add(sku_str);
            }

        }
        // Each name is followed by one space, so the names [Red, XL] give "Red XL " with a
        // trailing space.
        strName = "";
        for (int i = 0; i < skuname.size(); i++) {
            strName += skuname.get(i) + " ";
        }
        viewHolder.review_type_txt.setText(strName);
        // All five stars are hidden first, because the row may be recycled from a review with a
        // higher score.
        ImageView[] starImg = {viewHolder.start1, viewHolder.start2, viewHolder.start3, viewHolder.start4, viewHolder.start5};
        for (int i = 0; i < starImg.length; i++) {
            starImg[i].setVisibility(View.GONE);
        }

        // Then the first score stars are revealed: a score of 3 shows start1 to start3 and leaves
        // start4 and start5 gone.
        for (int i = 0; i < bean.getComment().get(position).getScore(); i++) {
            starImg[i].setVisibility(View.VISIBLE);
        }
        List<GoodsInfoListInfo> list = bean.getComment().get(position).getList();
        // Only the first reply is shown. A null or empty reply list hides the whole reply block,
        // so a recycled row does not keep an old reply.
        if (null != list && !list.isEmpty()) {
            viewHolder.review_reply_rl.setVisibility(View.VISIBLE);
            String content = list.get(0).getContent();
            // The fixed run of leading spaces shifts the reply text to the right inside the reply
            // block.
            viewHolder.review_reply_txt.setText("                     " + content);
        } else {
            viewHolder.review_reply_rl.setVisibility(View.GONE);
        }
        // A fresh grid adapter is built on every bind from this review's image list, so a recycled
        // row's grid never shows the previous review's images.
        ReviewGridViewAdapter adapter = new ReviewGridViewAdapter(context, bean.getComment().get(position).getImages(), myApplication);
        viewHolder.review_gridview.setAdapter(adapter);
        // The inner callback closes over the final row position and forwards it, with the grid
        // index, to the listener set through setShowImg.
        adapter.setShowImage(new ReviewGridViewAdapter.ShowImageInterface() {
            @Override
            public void showImage(int positionGrid, View v) {
                showImgInterface.showImg(position, positionGrid, v);
            }
        });
        return convertView;
    }
}
