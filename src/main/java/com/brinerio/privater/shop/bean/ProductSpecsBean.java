/*
 * Holds one product spec option: its id, label text, an original price and two further price
 * strings. Each field is a private string that starts null and is read and written through plain
 * accessors.
 */
package com.brinerio.privater.shop.bean;

public class ProductSpecsBean {
    private String productSpecsId;
    private String text;
    /**
     * Prices stay as text here, so comparing or adding them needs parsing first.
     */
    private String originalPrice;
    private String yellowDiamond;
    private String rmb;


    public void setProductSpecsId(String productSpecsId) {
        this.productSpecsId = productSpecsId;
    }

    public String getProductSpecsId() {
        return productSpecsId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setYellowDiamond(String yellowDiamond) {
        this.yellowDiamond = yellowDiamond;
    }

    public String getYellowDiamond() {
        return yellowDiamond;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRmb() {
        return rmb;
    }


}
