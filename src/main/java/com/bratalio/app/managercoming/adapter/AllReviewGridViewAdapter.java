/*
 * Feeds a grid of review images, one cell per AllReViewDataImgInfo. Each cell loads its picture
 * through the shared ImageLoader, using the item's image path appended to a fixed server prefix
 * and the display options held statically on MyApplication. Tapping a cell's image is passed on to
 * the listener registered with setShowImage, along with the position and the tapped view, so the
 * host decides how to show it. setShowImage has to be called before the first tap, because the
 * click handler calls the listener directly.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.AllReViewDataImgInfo;

import java.util.List;

public class AllReviewGridViewAdapter extends BaseAdapter {
    private Context context;
    private MyApplication myApplication;
    private List<AllReViewDataImgInfo> images;
    public AllReviewGridViewAdapter(Context context, List<AllReViewDataImgInfo> images, Application myApplication) {
        this.context = context;
        this.images = images;
        this.myApplication = (MyApplication) myApplication;

    }

    /**
     * Set by setShowImage and read only when a cell is tapped, so replacing it also changes what
     * rows that are already drawn report.
     */
    private ShowImageInterface showImageInterface;

    public void setShowImage(ShowImageInterface showImageInterface) {
        this.showImageInterface = showImageInterface;
    }

    public interface ShowImageInterface {
        void showImage(int position, View view);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid, but getItem and getView still index the list
        // directly.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and looked up. A recycled row brings its ViewHolder back
        // through the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_review_gridview, null);
            holder.review_gridview_item_img = (ImageView) convertView.findViewById(R.id.review_gridview_item_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("http://www.image-host.example:8081/"+images.get(position).getImage(), holder.review_gridview_item_img,MyApplication.options);
        // A new listener replaces the previous one on every bind, so a recycled cell reports the
        // position it now shows rather than the one it was first drawn for.
        holder.review_gridview_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageInterface.showImage(position, v);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView review_gridview_item_img;
    }
}
