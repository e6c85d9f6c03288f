/*
 * Bridges an ad web page to native code: the constructor enables JavaScript and exposes this
 * object to the page as "adagent", and onAdClick reports the click, then opens the given content
 * activity's class with the page's linkUrl and title.
 */
package com.belratix.adagent.itf;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belratix.adagent.AdAgent;
import com.belratix.adagent.activitys.ContentAdActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5广告的JS接口: 页面以 window.adagent 调用; 点击上报后在广告内容页打开链接
 */
public class CPlusBJsAdInterface {
	private Context context;
	private ContentAdActivity contentActivity;

	public CPlusBJsAdInterface(Context context, WebView webView, ContentAdActivity contentActivity) {
		this.context = context;
		this.contentActivity = contentActivity;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "adagent");
	}

	/** 页面传来的点击: 上报的字段加上 linkUrl 和 title */
	@JavascriptInterface
	public void onAdClick(String json) throws JSONException {
		AdAgent.onAdClickEvent(context, json);
		JSONObject ad = new JSONObject(json);
		Intent intent = new Intent(context, contentActivity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// getString throws JSONException when linkUrl is missing, after the click was already
		// reported; a missing title becomes an empty string through optString.
		intent.putExtra("linkUrl", ad.getString("linkUrl"));
		intent.putExtra("title", ad.optString("title"));
		context.startActivity(intent);
	}
}
