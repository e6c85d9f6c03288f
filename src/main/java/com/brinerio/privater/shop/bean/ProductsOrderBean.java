/*
 * Carries one order line between screens. Every field is a String, set one by one through the
 * setters and read back unchanged. Implementing Serializable lets a whole line travel in an Intent
 * or Bundle. OrderProductBean reuses these fields and exposes productSpecs under the name text.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;

/**
 * One product of an order as the order lists show it: picture, title, spec text, quantity and
 * prices, all kept as the server's text.
 */
public class ProductsOrderBean implements Serializable {

    private String src;
    private String width;
    private String height;
    private String title;
    private String productSpecs;
    /**
     * Quantity as the server sent it; nothing here checks that it is a number.
     */
    private String num;
    /**
     * The two price fields are separate and neither is derived from the other; each holds its own
     * text.
     */
    private String yellowDiamond;
    private String rmb;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(String width) {
        this.width = width;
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

    public String getProductSpecs() {
        return productSpecs;
    }

    public void setProductSpecs(String productSpecs) {
        this.productSpecs = productSpecs;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
}
