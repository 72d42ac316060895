/*
 * Holds fields for the home page slideshow: a context, an initially empty list of image views, a
 * slide data bean and a cycling view pager.
 */
package com.bratalio.app.managercoming.base;

import android.content.Context;
import android.widget.ImageView;

import com.bratalio.app.managercoming.bean.HomeWapSlideBean;
import com.bratalio.app.managercoming.widget.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播
 */
public class HomeWapslide {

    private Context context;
    private List<ImageView> views = new ArrayList<ImageView>();
    private HomeWapSlideBean bean;

    private CycleViewPager cycleViewPager;

}
