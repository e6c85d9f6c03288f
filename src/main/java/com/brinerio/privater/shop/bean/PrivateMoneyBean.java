package com.brinerio.privater.shop.bean;

/**
 * A private-room membership plan: its name, monthly price before and after the discount, and its
 * pay type (MONTH or YEAR).
 */
public class PrivateMoneyBean {

    private String name;
    private String oPayPriceMONTH;
    private String payPriceMONTH;
    private String payType;

    public String getName() {
        return name;
    }

    public String getoPayPriceMONTH() {
        return oPayPriceMONTH;
    }

    public String getPayPriceMONTH() {
        return payPriceMONTH;
    }

    public String getPayType() {
        return payType;
    }
}
