/*
 * Shows a goods detail web page in a WebView inside a support-library fragment. onCreateView
 * inflates the layout, and initWebView configures the view, picks a default zoom from the screen
 * density and loads the address held in GoodsInfoActivity.url. onDestroy then hides the view.
 */
package com.bratalio.app.managercoming.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;

/**
 * 商品详情的网页Fragment
 */
public class PhotoFragment extends Fragment {
    private WebView webView;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.photo_fragment, null);
        initWebView();
        return view;
    }

    private void initWebView() {
        webView = (WebView) view.findViewById(R.id.photo_fragment_webview);
        webView.getSettings().setUseWideViewPort(true);
        WebSettings set = webView.getSettings();
        DisplayMetrics metrics = new DisplayMetrics();
        // The display's density value read here is the only input to the default zoom choice
        // below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // DisplayMetrics.DENSITY_HIGH=240   DisplayMetrics.DENSITY_MEDIUM=160  DisplayMetrics.DENSITY_LOW=120
        int mDensity = metrics.densityDpi;
        // High (240), extra-high and TV densities get FAR, medium (160) gets MEDIUM, and only low
        // (120) gets CLOSE. A 480 dpi screen, for example, matches no branch and falls to MEDIUM.
        if (mDensity == 240) {
            set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // The address is read from the static field when the view is created, so it must be set
        // before this fragment builds its view.
        webView.loadUrl(GoodsInfoActivity.url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Only the visibility changes here; nothing else about the WebView is touched.
            webView.setVisibility(View.GONE);
        }
    }
}
