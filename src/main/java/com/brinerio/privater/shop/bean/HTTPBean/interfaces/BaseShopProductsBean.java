/*
 * Read-only view of a shop product: string fields for prices, ids, text and coordinates, a list of
 * service entries, and one list image.
 */
package com.brinerio.privater.shop.bean.HTTPBean.interfaces;

import java.util.List;

public interface BaseShopProductsBean {

    String getRmb();

    String getDispUserId();

    String getBuy();

    String getLongitude();

    String getProductId();

    String getConsume();

    String getYellowPrice();

    String getTitle();

    String getRmbPrice();

    /**
     * The wildcard lets an implementation return a list of its own BaseServicesBean subtype.
     */
    List<? extends BaseServicesBean> getServices();

    String getContent();

    String getType();

    String getLatitude();

    BaseImageBean getListImg();

    interface BaseServicesBean {

        String getText();

        int getId();

    }

}
