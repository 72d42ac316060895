package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.HotMoneyUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值: signs the user up with the recharge service (queryHotMoeny), then shows its page
 * Utils.hotUrl in a WebView. Reached from the home and category title bars, only when the user is
 * logged in and online. Back steps through the page history before closing the screen.
 */
public class HotCharge extends BaseActivity {

    private WebView hot_charge_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_charge);
        setMyTitle("充值");

        hot_charge_webview = (WebView) findViewById(R.id.hot_charge_webview);
        setMyHotMoneyBack(hot_charge_webview);
        setWebSettings();
        // Links open inside this WebView, so the back button can walk back through them.
        hot_charge_webview.setWebViewClient(new WebViewClient());
        Call<HotMoneyUtils> call = MyApplication.apiService.queryHotMoeny("");
        call.enqueue(new Callback<HotMoneyUtils>() {
            @Override
            public void onResponse(Call<HotMoneyUtils> call, Response<HotMoneyUtils> response) {
                if (response.isSuccessful()) {
                    hot_charge_webview.loadUrl(Utils.hotUrl);
                } else {
                    toastMessage(Utils.strGetDataFial);
                }
            }

            @Override
            public void onFailure(Call<HotMoneyUtils> call, Throwable t) {
                toastMessage(Utils.strGetDataFial);
            }
        });
    }

    private void setWebSettings() {
        WebSettings webSettings = hot_charge_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the title's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && hot_charge_webview.canGoBack()) {
            hot_charge_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (hot_charge_webview != null) {
            hot_charge_webview.destroy();
        }
        super.onDestroy();
    }
}
