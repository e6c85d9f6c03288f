package com.brinerio.privater.shop.bean;

import java.util.ArrayList;

/**
 * One merchant group of the shopping cart with its products.
 */
public class CartBean {

    private String name;
    private ArrayList<CartProductBean> cartProductBeans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCartProductBeans(ArrayList<CartProductBean> cartProductBeans) {
        this.cartProductBeans = cartProductBeans;
    }
}
