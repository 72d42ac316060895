/*
 * Shows one of four web pages in a WebView, chosen by the "wbState" extra from the calling screen,
 * or an offline layout when the network check fails. onCreate reads the extra, configures the
 * WebView in setWebSettings, loads the page and sets the title through initViews, then chooses
 * which of the two views is visible.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bratalio.app.managercoming.R;

/**
 * @Description 帮助与关于
 */
public class AboutActivity extends BaseActivity {
	private RelativeLayout about_q_rl;
	private String wbState;
	private WebView myWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// 获取上一页面传过来的值
		Bundle bundle = getIntent().getExtras();
		// An absent key gives an empty string, which matches no branch in initViews, so no page is
		// loaded and no title is set.
		wbState = bundle.getString("wbState", "");
		setMyBtnBack();
		about_q_rl = (RelativeLayout) findViewById(R.id.about_q_rl);

		myWebView = (WebView) findViewById(R.id.about_webview);
		setWebSettings();
		
		initViews();

		// The page request is already made above, so when offline the WebView is only hidden and
		// the offline layout shown in its place.
		if (NetIsOK(this)) {
			myWebView.setVisibility(View.VISIBLE);
			about_q_rl.setVisibility(View.GONE);
		} else {
			myWebView.setVisibility(View.GONE);
			about_q_rl.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews() {
		// This runs after setWebSettings, so it replaces the false set there; reordering the two
		// calls changes the page layout.
		myWebView.getSettings().setUseWideViewPort(true);
		if (wbState.equals("about")) {//关于我们
			setMyTitle("关于我们");
			myWebView.loadUrl("http://www.shop-service.example/dd21/wap_inter/article/view/45");
		} else if(wbState.equals("help")) {//使用帮助
			setMyTitle("使用帮助");
			myWebView.loadUrl("http://www.shop-service.example/dd21/wap_inter/article/view/47");
		} else if(wbState.equals("deal")) {//用户协议
			setMyTitle("用户协议");
			myWebView.loadUrl("http://www.shop-service.example/dd21/wap_inter/article/view/48");
		} else if(wbState.equals("point")) {//积分使用帮助
			setMyTitle("积分使用帮助");
			myWebView.loadUrl("http://www.shop-service.example/dd21/wap_inter/article/view/46");
		} 
	}
	
	/**
	 * 配置WebSettings
	 */
	private void setWebSettings() {
		
		WebSettings webSettings = myWebView.getSettings();

		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		// Overridden to true by initViews, which is called after this method.
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		// A cached copy is used whenever one exists, even if stale, and the network only on a
		// cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(false);// 设置不可以访问文件
		webSettings.setNeedInitialFocus(true);// 当webview调用requestFocus时为webview设置节点
		webSettings.setBuiltInZoomControls(true);// 设置支持缩放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);

	}
}
