/*
 * Shows one image in a full-screen popup, loaded through the universal image loader; a tap on the
 * image or its background closes it. The constructor dims the given window by lowering its alpha,
 * and the dismiss listener puts the saved alpha back. getImageUrl turns a server path into a URL
 * before loading.
 */
package com.bratalio.app.managercoming.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.Utils;

/**
 * Shows one review picture over the whole screen; a tap anywhere closes it. imgPath is the path
 * the server gives (relative to the image host) or a full URL.
 */
public class ShowImagePopupWindow extends PopupWindow {

    private final Window window;
    private final WindowManager.LayoutParams lp;
    private final float oldAlpha;
    private final ImageView imageView;

    public ShowImagePopupWindow(Activity activity, Window window, MyApplication application, String imgPath) {
        super(activity);
        this.window = window;
        View view = LayoutInflater.from(activity).inflate(R.layout.show_image_popup_window, null);
        imageView = (ImageView) view.findViewById(R.id.show_image_popup_window_img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty path loads nothing, leaving the layout's own image.
        if (imgPath != null && !imgPath.isEmpty()) {
            ImageLoader.getInstance().displayImage(getImageUrl(imgPath), imageView, MyApplication.options);
        }

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fully transparent background. PopupWindow needs a background for outside taps to dismiss
        // it on older platforms.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The screen behind is dimmed while the picture shows.
        lp = window.getAttributes();
        // The alpha is saved before it is changed, so dismissing restores the value the window
        // had.
        oldAlpha = lp.alpha;
        lp.alpha = 0.85f;
        window.setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = oldAlpha;
                ShowImagePopupWindow.this.window.setAttributes(lp);
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    private static String getImageUrl(String imgPath) {
        if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
            return imgPath;
        }
        String base = Utils.imgUrl;
        if (imgPath.startsWith("/")) {
            imgPath = imgPath.substring(1);
        }
        return base + imgPath;
    }
}
