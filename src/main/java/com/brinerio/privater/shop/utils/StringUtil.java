/*
 * Helpers for checking strings and reading JSON values.
 */
package com.brinerio.privater.shop.utils;

import com.brinerio.privater.shop.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串拓展工具
 */
public class StringUtil {
    /**
     * True for null, all-whitespace strings, and exactly "null" or "NULL"; the case check is done
     * on the string as given, without trimming.
     */
    public static boolean isEmpty(String str){
        return str == null ? true : "".equals(str.trim()) ? true : "null".equals(str) ? true : "NULL".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        if (str == null || "".equals(str.trim()) || "null".equals(str) || "NULL".equals(str))
            return false;
        else
            return true;
    }

    public static boolean isUserBeanEmpty(UserInfoBean info){
        // True only when info is null.
        return "".equals(info) ? true : info == null;
    }

    /**
     * Returns "" when the key is missing or holds JSON null. getString turns a non-string value,
     * such as a number, into text.
     */
    public static String optStringOrEmpty(JSONObject jsonObject, String str){
        String information = "";
        try {
            if (!jsonObject.isNull(str)){
                information = jsonObject.getString(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return information;
    }
}
