/*
 * Holds one product detail answer as parsed by Gson: success and message at the top, the product
 * in data. data nests its image lists, labels, services, an optional video and a manufacturer
 * object. The manufacturer's products and sameThird reuse Product.DataBeanShop, so they have the
 * feed item shape and the same BaseShopProductsBean getters. Every object or list the JSON omits
 * stays null, so each level needs a check before the next getter.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseImageBean;

import java.util.List;

/**
 * Gson model of shopProductInfo.do?method=info: one shop product with its pictures, labels,
 * services, optional video, its manufacturer (and the manufacturer's other products) and similar
 * products of the same third-level class (sameThird).
 */
public class ShopProduct {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String productId;
        private String title;
        private String rmb;
        private String rmbPrice;
        /**
         * Unlike the string prices beside it, yellowPrice is an int: a missing key gives 0, and a
         * value Gson cannot read as an int makes the whole parse fail.
         */
        private int yellowPrice;
        private String bugNum;
        /**
         * Must keep the name isFollow for Gson to match the JSON key; a missing key reads as
         * false.
         */
        private boolean isFollow;
        private List<BannerBean> banner;
        private List<DetailImgBean> detailImg;
        private List<LabelsBean> labels;
        private List<ServicesBean> services;
        /**
         * The clip address sits two levels down, at getVideo().getVideo().getSrc(); the outer
         * object is null when the JSON has no video key.
         */
        private VideoBeanX video;
        private ManufacturerBean manufacturer;
        /**
         * Each sameThird item is a Product.DataBeanShop, so it carries type and the
         * BaseShopProductsBean getters like a feed item.
         */
        private List<Product.DataBeanShop> sameThird;

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getRmb() {
            return rmb;
        }

        public String getRmbPrice() {
            return rmbPrice;
        }

        public int getYellowPrice() {
            return yellowPrice;
        }

        public String getBugNum() {
            return bugNum;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<DetailImgBean> getDetailImg() {
            return detailImg;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public VideoBeanX getVideo() {
            return video;
        }

        public ManufacturerBean getManufacturer() {
            return manufacturer;
        }

        public List<Product.DataBeanShop> getSameThird() {
            return sameThird;
        }

        /**
         * BannerBean and DetailImgBean have the same shape and both implement BaseImageBean, so
         * either fits code written for that interface; width and height are 0 when absent.
         */
        public static class BannerBean implements BaseImageBean {

            private String src;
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

        public static class DetailImgBean implements BaseImageBean {

            private String src;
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
         * Labels and services are lists of one-field objects, read as get(i).getTitle().
         */
        public static class LabelsBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class ServicesBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class VideoBeanX {

            private VideoBean video;

            public VideoBean getVideo() {
                return video;
            }

            public static class VideoBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }

        public static class ManufacturerBean {

            private String manufacturerId;
            private String name;
            private LogoBean logo;
            /**
             * The manufacturer's other products as feed items; null when the key is absent.
             */
            private List<Product.DataBeanShop> products;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public String getName() {
                return name;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public List<Product.DataBeanShop> getProducts() {
                return products;
            }

            public static class LogoBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }
    }
}
