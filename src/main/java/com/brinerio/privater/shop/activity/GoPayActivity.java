/*
 * Reads shopProductOrderId from the intent and keeps the application instance. The handler ignores
 * every message code. Four static helpers read JSON fields and fall back to defaults.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoPayActivity extends BaseShopActivity {

    /**
     * The "" default is overwritten in onCreate, which can set it to null when the extra is
     * absent.
     */
    private String shopProductOrderId = "";
    private JGApplication myapp;


    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;

                default:
                    break;
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pay);
        myapp = (JGApplication) getApplication();
        shopProductOrderId = getIntent().getStringExtra("shopProductOrderId");
    }

    /**
     * Returns "" when the key is absent, so callers never receive null for a missing field.
     */
    private static String checkString(JSONObject parent, String name)
            throws JSONException {
        if (parent.has(name)) {
            return parent.getString(name);
        }
        return "";
    }

    /**
     * Returns 0 only when the key is absent. A value present but not numeric makes getInt throw
     * JSONException.
     */
    private static int checkInt(JSONObject parent, String name)
            throws JSONException {
        if (parent.has(name)) {
            return parent.getInt(name);
        }
        return 0;
    }

    /**
     * Returns a new empty object when the key is absent or holds a non-object. For example,
     * "x":[1] yields {} here.
     */
    private static JSONObject checkJsonObject(JSONObject parent, String name)
            throws JSONException {
        if (parent.has(name)&&parent.get(name) instanceof JSONObject) {
            return parent.getJSONObject(name);
        }
        return new JSONObject();
    }

    /**
     * Returns a new empty array when the key is absent or holds a non-array, so callers can
     * iterate without null checks.
     */
    private static JSONArray checkJsonArray(JSONObject parent, String name)
            throws JSONException {
        if (parent.has(name)&&parent.get(name) instanceof JSONArray) {
            return parent.getJSONArray(name);
        }
        return new JSONArray();
    }
}
