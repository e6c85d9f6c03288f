/*
 * Holds one page of a product feed as parsed by Gson: success, an end flag, the page size and a
 * list of items. Every item, whatever its type, is one DataBeanShop, so fields that do not apply
 * to its type are simply null. DataBeanShop and its image and service beans implement
 * BaseShopProductsBean, BaseImageBean and BaseServicesBean, so list code can work against those
 * interfaces. ShopProduct reuses the same item class for its sameThird and manufacturer product
 * lists.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseImageBean;
import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseShopProductsBean;

import java.util.List;

/**
 * Gson model of a paged product feed (home class feed, a shop's products, recommendations, "guess
 * you like"). Each item is a shop product (type "SHOP_PRODUCT") or a merchant / merchant product
 * ("DISP_USER", "DISP_USER_PRODUCT").
 * {"success":true,"isEndPage":false,"pageSize":10,"data":[{"type":"SHOP_PRODUCT","productId":"1",
 * "title":"...","listImg":{"src":"...","width":600,"height":800},...}]}
 */
public class Product {

    private boolean success;
    /**
     * Gson matches by field name, so this field must keep the name isEndPage to read the JSON key
     * of that name; renamed to endPage it would read false on every page.
     */
    private boolean isEndPage;
    private int pageSize;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    private List<DataBeanShop> data;

    public boolean isSuccess() {
        return success;
    }

    public boolean isIsEndPage() {
        return isEndPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<DataBeanShop> getData() {
        return data;
    }

    public static class DataBeanShop implements BaseShopProductsBean {

        /**
         * All item kinds share these fields, and any field the item's JSON lacks stays null
         * instead of failing the parse.
         */
        private String type;
        private String productId;
        private String dispUserId;
        private String title;
        private String content;
        /**
         * Prices and counts are strings here, while ShopProduct.DataBean holds yellowPrice as an
         * int.
         */
        private String rmb;
        private String rmbPrice;
        private String yellowPrice;
        private String buy;
        private String consume;
        private String latitude;
        private String longitude;
        private ListImgBean listImg;
        private List<ServicesBean> services;

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getProductId() {
            return productId;
        }

        @Override
        public String getDispUserId() {
            return dispUserId;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getRmb() {
            return rmb;
        }

        @Override
        public String getRmbPrice() {
            return rmbPrice;
        }

        @Override
        public String getYellowPrice() {
            return yellowPrice;
        }

        @Override
        public String getBuy() {
            return buy;
        }

        @Override
        public String getConsume() {
            return consume;
        }

        @Override
        public String getLatitude() {
            return latitude;
        }

        @Override
        public String getLongitude() {
            return longitude;
        }

        @Override
        public ListImgBean getListImg() {
            return listImg;
        }

        @Override
        public List<ServicesBean> getServices() {
            return services;
        }

        public static class ListImgBean implements BaseImageBean {

            private String src;
            /**
             * 0 when the JSON omits them; the sample's 600 by 800 gives a 3:4 ratio.
             */
            private int width;
            private int height;

            @Override
            public String getSrc() {
                return src;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        }

        /**
         * Unlike ShopProduct's services, which hold only a title, each entry here has an int id
         * and a text.
         */
        public static class ServicesBean implements BaseServicesBean {

            private int id;
            private String text;

            @Override
            public String getText() {
                return text;
            }

            @Override
            public int getId() {
                return id;
            }
        }
    }
}
