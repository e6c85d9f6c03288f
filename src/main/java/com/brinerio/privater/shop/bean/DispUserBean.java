/*
 * Holds one listing entry read from a JSON object: an image source and size, text fields, a
 * distance and three integer values, exposed only through getters.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DispUserBean implements Serializable {
    private String listImgSrc;
    private int listImgWidth;
    private int listImgHeight;
    private String title;
    private String type;
    private String content;
    private String distance;
    private int consume;
    private int buy;
    private int dispUserId;

    /**
     * Keys are read in the order below, and any failure such as a missing key or a wrong type is
     * swallowed. The object keeps whatever was read before the failure. For example, if "distance"
     * is absent, the image, title, type and content fields are set, distance stays null, and buy,
     * dispUserId and consume stay 0.
     */
    public DispUserBean(JSONObject jsonObject) {
        try {
            listImgSrc = jsonObject.getJSONObject("listImg").getString("src");
            listImgWidth = jsonObject.getJSONObject("listImg").getInt("width");
            listImgHeight = jsonObject.getJSONObject("listImg").getInt("height");
            title = jsonObject.getString("title");
            type = jsonObject.getString("type");
            content = jsonObject.getString("content");
            distance = jsonObject.getString("distance");
            buy = jsonObject.getInt("buy");
            dispUserId = jsonObject.getInt("dispUserId");
            // Because it is read last, consume stays 0 whenever any earlier key is missing or
            // malformed.
            consume = jsonObject.getInt("consume");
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

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public int getConsume() {
        return consume;
    }

    public int getBuy() {
        return buy;
    }

    public int getDispUserId() {
        return dispUserId;
    }
}
