/*
 * Plain mutable holder with a getter and setter for each field and no initial values, so every
 * field reads null until its setter runs; nothing here checks or converts what is stored.
 */
package com.brinerio.privater.shop.bean;

import java.util.ArrayList;

/**
 * A product of a search result, collection or footprint list; fullReduction holds its labels.
 */
public class HomeDataBean {

    private String title;
    private String originalPrice;
    private String yellowDiamond;
    private String rmb;
    private String bugNum;
    private String productId;
    private String src;
    /**
     * Width and height are strings here, while the BaseImageBean models hold them as ints, so code
     * that sizes an image from this bean must parse them first.
     */
    private String width;
    private String height;
    private ArrayList<String> fullReduction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getYellowDiamond() {
        return yellowDiamond;
    }

    public void setYellowDiamond(String yellowDiamond) {
        this.yellowDiamond = yellowDiamond;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getBugNum() {
        return bugNum;
    }

    public void setBugNum(String bugNum) {
        this.bugNum = bugNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public ArrayList<String> getFullReduction() {
        return fullReduction;
    }

    /**
     * Stores the list it is given, not a copy, so later changes the caller makes to that list show
     * here too, and passing null clears the labels.
     */
    public void setFullReduction(ArrayList<String> fullReduction) {
        this.fullReduction = fullReduction;
    }
}
