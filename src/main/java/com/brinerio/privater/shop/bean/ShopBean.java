/*
 * Holds nothing, and its constructor reads nothing from the JSON object.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopBean implements Serializable{
    public ShopBean(JSONObject jsonObject) {
    }
}
