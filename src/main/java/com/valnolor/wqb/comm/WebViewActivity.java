/*
 * Loads the page named by the intent's url extra into a zoomable WebView with JavaScript enabled,
 * keeping link navigation inside the view.
 */
package com.valnolor.wqb.comm;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.wqb.R;

public class WebViewActivity extends BaseActivity {

	private WebView qaWeb;
	private String url;

	private void initWebView() {
		qaWeb.getSettings().setSupportZoom(true);// 可以缩放
		qaWeb.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		qaWeb.getSettings().setSupportZoom(true); // 支持缩放
		qaWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(false); // 不允许js自动打开窗口
		qaWeb.getSettings().setJavaScriptEnabled(true); // 启用js

		qaWeb.setWebViewClient(new WebViewClient() {

			/**
			 * 页面加载
			 * 
			 * @param view
			 * @param url
			 * @return
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the system handing the link to another app; other links
				// load here, while about:blank is dropped.
				if (!url.equalsIgnoreCase("about:blank")) {
					view.loadUrl(url);
				}
				return true;
			}
		});

		qaWeb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});

		qaWeb.loadUrl(url);

	}

	/**
	 * This screen sends no network requests, so there are no replies to handle.
	 */
	@Override
	public void netFinishOk(String funcId, BaseRes res) {
	}

	@Override
	public void portLandViewCtr(int type, Bundle savedInstanceState) {

		// Runs from BaseActivity.onCreate after the orientation is set.
		setContentView(R.layout.web_view_activity);
		qaWeb = (WebView) findViewById(R.id.qaWeb);
		url = getIntent().getStringExtra("url");
		initWebView();
	}

}
