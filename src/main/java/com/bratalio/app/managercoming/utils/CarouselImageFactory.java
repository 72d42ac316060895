/*
 * Builds a new ImageView that stretches its picture to fill its bounds, then asks the shared image
 * loader to fill it from the given address using the application's display options.
 */
package com.bratalio.app.managercoming.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bratalio.app.managercoming.base.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的图片: 按地址加载的 ImageView
 */
public class CarouselImageFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView, MyApplication.options);
        return imageView;
    }
}
