/*
 * Holds one cart row as plain text fields with getters and setters and no logic. The quantity,
 * prices and ids are all Strings, so any arithmetic or comparison on them has to parse them first.
 */
package com.brinerio.privater.shop.bean;

/**
 * One product row of the shopping cart, all values as text (spec text, prices, quantity, ids).
 */
public class CartProductBean {

    /**
     * The product image address; width and height below are its size, also as text.
     */
    private String src;
    private String width;
    private String height;
    private String title;
    private String productId;
    /**
     * An id kept separately from productId, so the same product can appear in more than one row.
     */
    private String productShoppingcarId;
    /**
     * The quantity, as text.
     */
    private String num;
    private String text;
    /**
     * The two prices, yellow diamonds and RMB, both kept as text.
     */
    private String yellowDiamond;
    private String rmb;
    /**
     * The id of the chosen spec; text holds the spec text shown with it.
     */
    private String productSpecsId;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductShoppingcarId() {
        return productShoppingcarId;
    }

    public void setProductShoppingcarId(String productShoppingcarId) {
        this.productShoppingcarId = productShoppingcarId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getProductSpecsId() {
        return productSpecsId;
    }

    public void setProductSpecsId(String productSpecsId) {
        this.productSpecsId = productSpecsId;
    }
}
