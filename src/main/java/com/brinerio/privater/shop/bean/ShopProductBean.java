/*
 * Reads one shop product from a JSON object into private fields: an image source and size, a
 * title, a type, two price strings, buy, productId and the texts of its services. The fields are
 * exposed only through getters, so the object cannot change after it is built.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopProductBean implements Serializable {
    //商品图片和尺寸
    private String listImgSrc;
    private int listImgWidth;
    private int listImgHeight;

    private String title;
    private String type;
    private String yellowPrice;
    private String rmb;
    /**
     * Initialised here so that getServices never returns null, even when parsing fails.
     */
    private List<String> services = new ArrayList<String>();

    public List<String> getServices() {
        return services;
    }

    private int buy;
    private int productId;

    /**
     * Keys are read in order and any failure is swallowed, which leaves the later fields at null
     * or 0. For example, a missing "rmb" leaves buy and productId at 0 and services empty.
     */
    public ShopProductBean(JSONObject jsonObject) {

        try {
            listImgSrc = jsonObject.getJSONObject("listImg").getString("src");
            listImgWidth = jsonObject.getJSONObject("listImg").getInt("width");
            listImgHeight = jsonObject.getJSONObject("listImg").getInt("height");
            title = jsonObject.getString("title");
            type = jsonObject.getString("type");
            yellowPrice = jsonObject.getString("yellowPrice");
            rmb = jsonObject.getString("rmb");
            buy = jsonObject.getInt("buy");
            productId=jsonObject.getInt("productId");
            // Each entry must be an object with a "text" key. The loop stops at the first bad
            // entry, so for [{"text":"a"},{"x":1}] services holds only "a".
            JSONArray jsonArray = jsonObject.getJSONArray("services");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                services.add(j.getString("text"));
            }
        } catch (Exception e) {

        }


    }


    public String getListImgSrc() {
        return listImgSrc;
    }

    public int getListImgWidth() {

        return listImgWidth;
    }

    public int getListImgHeight() {

        return listImgHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {

        return type;
    }

    public String getYellowPrice() {
        return yellowPrice;
    }

    public String getRmb() {
        return rmb;
    }

    public int getBuy() {
        return buy;
    }

    public int getProductId() {
        return productId;
    }
}
