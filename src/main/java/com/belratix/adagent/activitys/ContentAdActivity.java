/*
 * Shows an ad's landing page: onCreate makes a WebView with JavaScript enabled the whole content
 * view, takes the window title from the "title" extra and loads the "linkUrl" extra.
 */
package com.belratix.adagent.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告内容页: 在WebView里打开广告的链接(extras linkUrl, title). AdAgent按key缓存一个实例, 用它的类启动页面.
 */
public class ContentAdActivity extends Activity {
	protected String param;
	protected WebView webView;

	public ContentAdActivity() {
	}

	public ContentAdActivity(String param) {
		this.param = param;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("linkUrl"));
	}
}
