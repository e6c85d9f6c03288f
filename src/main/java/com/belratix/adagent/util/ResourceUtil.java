/*
 * Looks up a resource id by type and name in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package com.belratix.adagent.util;

import android.content.Context;

/**
 * 按名字查找宿主应用的资源id
 */
public class ResourceUtil {
	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
