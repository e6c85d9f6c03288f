package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * App store helpers.
 */
public class AppUtils {

    /**
     * Opens the store page of appPkg. With a non-empty marketPkg the page opens in that store app
     * only; otherwise the system picks the store. Throws when no activity can open the page.
     */
    public static void goAppShop(Context context, String appPkg, String marketPkg) {
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
