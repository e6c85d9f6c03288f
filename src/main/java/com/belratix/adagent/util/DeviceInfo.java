/*
 * Static helpers for a device id and the screen size: readUuid returns the stored id or null,
 * generateUuid makes a fresh random one without storing it, and saveUuid persists one.
 */
package com.belratix.adagent.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息: 保存在 SharedPreferences 里的UUID, 屏幕分辨率
 */
public class DeviceInfo {
	private static final String PREFS = "adagent";
	private static final String KEY_UUID = "uuid";

	public static String readUuid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UUID, null);
	}

	public static String generateUuid(Context context) {
		return UUID.randomUUID().toString();
	}

	public static void saveUuid(Context context, String uuid) {
		// commit writes synchronously and returns only after the value is stored.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_UUID, uuid).commit();
	}

	public static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width and height in pixels joined by "*", e.g. 1080*1920.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
}
