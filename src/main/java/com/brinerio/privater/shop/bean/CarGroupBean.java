/*
 * Sorts a cart group's products by kind. The constructor reads the "products" array and turns each
 * entry into either a CarProductBean or a DispUserProductBean, depending on the type it is given.
 * Only one of the two lists gets filled and the other stays empty, never null, so callers check
 * getType to pick the list.
 */
package com.brinerio.privater.shop.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarGroupBean {
    private List<CarProductBean> carProduct = new ArrayList<>();
    private List<DispUserProductBean> dispUserProductBean = new ArrayList<>();

    public List<CarProductBean> getCarProduct() {
        return carProduct;
    }

    private String type;

    public String getType() {
        return type;
    }

    /**
     * Both type and a "products" array must be present, because each is used without a null check.
     */
    public CarGroupBean(JSONObject jsonObject, String type) {
        this.type = type;
        // The match is exact and case-sensitive, so any other value, including an empty string,
        // takes the DispUserProductBean branch.
        if (type.equals("shop_product")) {//商家商品
            JSONArray jsonArray = jsonObject.optJSONArray("products");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.optJSONObject(j);
                CarProductBean productBean = new CarProductBean(object);
                carProduct.add(productBean);
            }

        } else {
            JSONArray jsonArray = jsonObject.optJSONArray("products");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.optJSONObject(j);
                DispUserProductBean dispUserProduct = new DispUserProductBean(object);
                dispUserProductBean.add(dispUserProduct);
            }
        }

    }

    public List<DispUserProductBean> getDispUserProductBean() {
        return dispUserProductBean;
    }
}
