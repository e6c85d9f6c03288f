/*
 * Keeps the latest ad-request outcome in process-wide state: a lazily created singleton holds the
 * last AdInfo, while static fields hold the last is_default and the click URL, which is
 * AdAgent.baseurl up to its first "/promotion" followed by "/click".
 */
package com.belratix.adagent.config;

import android.content.Context;

import com.belratix.adagent.AdAgent;
import com.belratix.adagent.bean.AdInfo;

/**
 * 广告配置: 接收AdLoader的请求结果(最近一次的is_default和广告), 以及广告类型标记和点击上报地址
 */
public class AdConfig {
	/** 信息流单图 */
	public static final String TAG_SINGLE = "single";
	/** 信息流多图 */
	public static final String TAG_LIST = "list";
	/** 多图广告, 与广告类型 "5" 相同 */
	public static final String TAG_ARRAY = "5";
	/** AdListAdapter 按此标记选单图布局 */
	public static final String singleImageTag = TAG_SINGLE;
	/** 点击上报地址: 与广告请求地址同一台服务器 */
	public static String clickUrl = AdAgent.baseurl.substring(0, AdAgent.baseurl.indexOf("/promotion")) + "/click";
	/** 最近一次请求返回的is_default */
	public static String requestIsDefault;
	/** 请求失败时的默认广告方式: 最近一次返回的is_default, 没有返回时为默认(Y) */
	public static String defaultAdMode = AdAgent.IS_DEFAULT;

	private static AdConfig instance;
	private AdInfo adInfo;

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized AdConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * Both static fields get the same value, so a null argument also clears defaultAdMode.
	 */
	public void onIsDefault(String isDefault) {
		requestIsDefault = isDefault;
		defaultAdMode = isDefault;
	}

	public void onAdInfo(AdInfo info) {
		adInfo = info;
	}
}
