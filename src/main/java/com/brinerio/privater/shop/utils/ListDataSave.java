/*
 * Saves and loads lists in a named SharedPreferences file by turning them into a JSON string under
 * a tag key.
 */
package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据存储工具
 */
public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListDataSave(Context mContext, String preferenceName) {
        // The editor is made once and reused for every save from this instance.
        preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public <T> void setDataList(String tag, List<T> datalist) {

        // 如果不为空，就保存数据
        if (datalist != null && datalist.size() > 0) {
            // A null or empty list returns before this point, so whatever was stored under the tag
            // before stays in place.
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(datalist);
            // The remove and the put go into the same commit, which writes to disk synchronously.
            editor.remove(tag);
            editor.putString(tag, strJson);
            editor.commit();
        }

    }

    public <T> List<T> getDataList(String tag) {

        List<T> datalist = new ArrayList<>();
        //为空判断
        String strJson = preferences.getString(tag, null);
        // If the tag was never saved, the result is a new empty list, not null.
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());
        return datalist;

    }

    //清除数据
    public void clear(Context mContext, String tag) {
        // The tag is used as the name of a preferences file, and every key in that file is wiped,
        // not just one entry.
        SharedPreferences.Editor sp = mContext.getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
        sp.clear();
        sp.commit();
    }


}
