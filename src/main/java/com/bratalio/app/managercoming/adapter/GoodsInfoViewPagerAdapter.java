package com.bratalio.app.managercoming.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One ImageView per page, for the picture pager at the top of the goods detail.
 */
public class GoodsInfoViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> views;

    public GoodsInfoViewPagerAdapter(ArrayList<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position);
        // A view can have only one parent; detach it if an earlier instantiate left it attached.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
