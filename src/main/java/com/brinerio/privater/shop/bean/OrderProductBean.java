package com.brinerio.privater.shop.bean;

/**
 * A product of an order being checked out (OrderBean); the same product line as ProductsOrderBean,
 * whose spec text the checkout rows read as "text".
 */
public class OrderProductBean extends ProductsOrderBean {

    public String getText() {
        return getProductSpecs();
    }
}
