/*
 * A mutable holder for one row of an order list: a waybill id, order state text, a total, a
 * creation time, the ordered products, a list of strings, send channel text and two amount
 * strings. It uses the same product list type as OrderDeatilBean, adds total, createTime and
 * sendChannelText, and is not Serializable.
 */
package com.brinerio.privater.shop.bean;

import java.util.ArrayList;

public class OrderlListBean {


    /**
     * The package-private fields start null, and code in this package can set them directly
     * without going through the setters.
     */
    String shopProductOrderWaybillId;
    String productOrderStateText;
    /**
     * This value is kept as text, and nothing here parses it or checks its format.
     */
    String total;
    String createTime;
    // products
    ArrayList<ProductsOrderBean> productsOrderBeans;
    ArrayList<String> stringArrayList;
    String sendChannelText;
    String yellowDiamond;
    String rmb;

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getSendChannelText() {
        return sendChannelText;
    }

    public void setSendChannelText(String sendChannelText) {
        this.sendChannelText = sendChannelText;
    }

    public String getYellowDiamond() {
        return yellowDiamond;
    }

    public void setYellowDiamond(String yellowDiamond) {
        this.yellowDiamond = yellowDiamond;
    }

    public String getShopProductOrderWaybillId() {
        return shopProductOrderWaybillId;
    }

    public void setShopProductOrderWaybillId(String shopProductOrderWaybillId) {
        this.shopProductOrderWaybillId = shopProductOrderWaybillId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProductOrderStateText() {
        return productOrderStateText;
    }

    public void setProductOrderStateText(String productOrderStateText) {
        this.productOrderStateText = productOrderStateText;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<ProductsOrderBean> getProductsOrderBeans() {
        return productsOrderBeans;
    }

    /**
     * Stores the list reference as given, so later edits by the caller show here too. A null
     * argument makes getProductsOrderBeans return null.
     */
    public void setProductsOrderBeans(ArrayList<ProductsOrderBean> productsOrderBeans) {
        this.productsOrderBeans = productsOrderBeans;
    }

    public ArrayList<String> getStringArrayList() {
        return stringArrayList;
    }

    public void setStringArrayList(ArrayList<String> stringArrayList) {
        this.stringArrayList = stringArrayList;
    }
}
