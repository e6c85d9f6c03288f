/*
 * Debug logging under one tag that writes nothing unless AdAgent.isDebugMode() is true at the
 * moment of each call.
 */
package com.belratix.adagent.util;

import android.util.Log;

import com.belratix.adagent.AdAgent;

/**
 * 日志工具: 只在DEBUG模式下输出
 */
public class Logger {
	private static final String TAG = "AdAgent";

	public static void log(String msg) {
		if (AdAgent.isDebugMode()) {
			Log.d(TAG, msg);
		}
	}

	public static void log(String msg, Throwable e) {
		if (AdAgent.isDebugMode()) {
			Log.d(TAG, msg, e);
		}
	}
}
