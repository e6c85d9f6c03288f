/*
 * A mutable holder for one order's detail view: a waybill id, transport state text, two amount
 * strings, an express value, the ordered products and a list of strings. Unlike OrderBean it is
 * not Serializable. The fields are package-private and stay null until their setters run.
 */
package com.brinerio.privater.shop.bean;

import java.util.ArrayList;

public class OrderDeatilBean {

    String shopProductOrderWaybillId;
    String transportStateText;
    /**
     * Amounts are kept as text, so any arithmetic on them needs parsing first.
     */
    String yellowDiamond;
    String rmb;
    String express;
    ArrayList<ProductsOrderBean> productsOrderBeans;
    ArrayList<String> stringArrayList;

    public String getShopProductOrderWaybillId() {
        return shopProductOrderWaybillId;
    }

    public void setShopProductOrderWaybillId(String shopProductOrderWaybillId) {
        this.shopProductOrderWaybillId = shopProductOrderWaybillId;
    }

    public String getTransportStateText() {
        return transportStateText;
    }

    public void setTransportStateText(String transportStateText) {
        this.transportStateText = transportStateText;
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

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public ArrayList<ProductsOrderBean> getProductsOrderBeans() {
        return productsOrderBeans;
    }

    /**
     * Keeps the given list reference, so the caller and this bean share one list.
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
