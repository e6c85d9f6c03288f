package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * A stable id for this install on this device, sent to the server as deviceOnlyCode.
 */
public class DeviceUtils {

    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "uuid";

    /**
     * The MD5 (32 lowercase hex digits) of ANDROID_ID. When the device gives no ANDROID_ID, a
     * random UUID is made once and kept in SharedPreferences, so the id stays the same across
     * calls and restarts.
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            androidId = sp.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString(KEY_UUID, androidId).commit();
            }
        }
        return md5(androidId);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
