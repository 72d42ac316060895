/*
 * Feeds a grid of review images, one GoodsCommentImgInfo per cell. Each cell loads its image
 * through the shared ImageLoader, using a fixed server base address plus the item's image path and
 * the display options held statically on MyApplication. A tap on a cell is passed, with the cell
 * position and the tapped view, to the ShowImageInterface registered through setShowImage. That
 * listener must be set before any cell is tapped, because the click handler calls it without a
 * check. ReviewListViewAdapter builds one of these adapters for each review row.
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
import com.bratalio.app.managercoming.info.GoodsCommentImgInfo;

import java.util.List;

public class ReviewGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsCommentImgInfo> images;
    private MyApplication myApplication;
    private ShowImageInterface showImageInterface;

    public ReviewGridViewAdapter(Context context, List<GoodsCommentImgInfo> images, Application application) {
        this.context = context;
        this.images = images;
        myApplication = (MyApplication) application;
    }

    public void setShowImage(ShowImageInterface showImageInterface) {
        this.showImageInterface = showImageInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows nothing instead of failing.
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

    public class ViewHolder {
        private ImageView review_gridview_item_img;
    }

    public interface ShowImageInterface {
        public void showImage(int position, View view);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The cell is inflated and its image view looked up only when no recycled view is offered;
        // a reused view carries its holder in its tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_review_gridview, null);
            viewHolder.review_gridview_item_img = (ImageView) convertView.findViewById(R.id.review_gridview_item_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + images.get(position).getImage(), viewHolder.review_gridview_item_img, MyApplication.options);
        // A new listener is attached on every bind, so a recycled cell reports the position it now
        // shows, not the one it was created for.
        viewHolder.review_gridview_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageInterface.showImage(position, view);
            }
        });
        return convertView;
    }
}
