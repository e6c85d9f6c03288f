/*
 * Wraps one private SharedPreferences file in static getters and setters, each tied to a fixed
 * key. init opens the file, and every other method reads the static field it sets, so calling one
 * before init throws a NullPointerException.
 */
package com.brinerio.privater.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM side's cached settings, kept in one SharedPreferences file named at init (JGApplication
 * calls init in onCreate, before any other use).
 */
public class SharePreferenceManager {

    private static SharedPreferences sp;

    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_PSW = "jchat_cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";
    private static final String KEY_CACHED_APPKEY = "jchat_cached_appkey";
    private static final String KEY_CACHED_NEW_FRIEND = "jchat_cached_new_friend";

    /**
     * Calling init again with another name switches all later reads and writes to that file.
     */
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it sees the new value.
        sp.edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static void setCachedPsw(String psw) {
        sp.edit().putString(KEY_CACHED_PSW, psw).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }

    /**
     * "default" until an app key has been cached.
     */
    public static String getCachedAppKey() {
        return sp.getString(KEY_CACHED_APPKEY, "default");
    }

    public static void setCachedAppKey(String appKey) {
        sp.edit().putString(KEY_CACHED_APPKEY, appKey).apply();
    }

    public static int getCachedNewFriendNum() {
        // Returns 0 until a count has been stored.
        return sp.getInt(KEY_CACHED_NEW_FRIEND, 0);
    }

    public static void setCachedNewFriendNum(int num) {
        sp.edit().putInt(KEY_CACHED_NEW_FRIEND, num).apply();
    }
}
