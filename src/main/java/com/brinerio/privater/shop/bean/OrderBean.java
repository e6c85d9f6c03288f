/*
 * A serializable holder for an order: a name, a product list, an express value, two subtotal
 * strings and an etContent text. The fields are package-private and start null, so code in the
 * same package can read or write them directly, and every getter returns null until its setter
 * runs.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {
    String name;
    ArrayList<OrderProductBean> arrayList;
    String express;
    String subYellowDiamond;
    String subRmb;
    String etContent;

    public String getEtContent() {
        return etContent;
    }

    public void setEtContent(String etContent) {
        this.etContent = etContent;
    }

    public ArrayList<OrderProductBean> getArrayList() {
        return arrayList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getArrayList.
     */
    public void setArrayList(ArrayList<OrderProductBean> arrayList) {
        this.arrayList = arrayList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getSubYellowDiamond() {
        return subYellowDiamond;
    }

    public void setSubYellowDiamond(String subYellowDiamond) {
        this.subYellowDiamond = subYellowDiamond;
    }

    public String getSubRmb() {
        return subRmb;
    }

    public void setSubRmb(String subRmb) {
        this.subRmb = subRmb;
    }
}
