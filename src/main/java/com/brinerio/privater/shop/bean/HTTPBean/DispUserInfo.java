/*
 * Read-only Gson model of one merchant page: every field has only a getter and is filled from the
 * response. Spend, latitude and longitude arrive as text, so the code that uses them has to parse
 * them. The counts and isFollow are primitives that read 0 or false when missing, and each list
 * stays null when its key is absent. Each nested image type holds just a src and is a separate
 * class, so they cannot be used in place of one another.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of dispUser.do?method=myDispUserInfo: one merchant (title, photos, per-person
 * consumption, business time, address and position, contacts, supports, its member products and
 * activities, and whether the user follows it).
 */
public class DispUserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        /**
         * Per-person spend, kept as text.
         */
        private String consume;
        private String businessTime;
        private String address;
        /**
         * Both coordinates are text and must be parsed to numbers before any distance can be
         * worked out.
         */
        private String latitude;
        private String longitude;
        /**
         * Stored apart from the photos list, so nothing here ties this count to photos.size().
         */
        private int photosNumber;
        private int videoNumber;
        /**
         * Read through isIsFollow; false when the key is missing.
         */
        private boolean isFollow;
        /**
         * Each of these lists is null when its key is absent, so callers must check before
         * iterating.
         */
        private List<PhotosBean> photos;
        private List<SupportsBean> supports;
        private List<ContactsBean> contacts;
        private List<DispProductsBean> dispProducts;
        private List<DispActivitiesBean> dispActivities;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getConsume() {
            return consume;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getPhotosNumber() {
            return photosNumber;
        }

        public int getVideoNumber() {
            return videoNumber;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public List<SupportsBean> getSupports() {
            return supports;
        }

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public List<DispProductsBean> getDispProducts() {
            return dispProducts;
        }

        public List<DispActivitiesBean> getDispActivities() {
            return dispActivities;
        }

        /**
         * Only the photo's address is kept.
         */
        public static class PhotosBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }

        /**
         * A service the merchant offers (icon and name).
         */
        public static class SupportsBean {

            private String name;
            private ImgUrlBean imgUrl;

            public String getName() {
                return name;
            }

            public ImgUrlBean getImgUrl() {
                return imgUrl;
            }

            /**
             * Has the same shape as the other nested image classes but is a distinct type.
             */
            public static class ImgUrlBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }

        public static class ContactsBean {

            /**
             * A contact number, kept as text; a merchant can list several.
             */
            private String tel;

            public String getTel() {
                return tel;
            }
        }

        /**
         * A member product of the merchant (a row of "会员优惠"); productId opens it as
         * DISP_USER_PRODUCT.
         */
        public static class DispProductsBean {

            private String productId;
            private String title;
            /**
             * Both prices are text; DispUserProductAdapter shows yellowPrice after "黄钻：" and rmb
             * after "￥", struck through.
             */
            private String rmb;
            private String yellowPrice;
            private ListImgBean listImg;

            public String getProductId() {
                return productId;
            }

            public String getTitle() {
                return title;
            }

            public String getRmb() {
                return rmb;
            }

            public String getYellowPrice() {
                return yellowPrice;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public static class ListImgBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }

        /**
         * An activity of the merchant; id opens it as DISP_USER_SALE.
         */
        public static class DispActivitiesBean {

            /**
             * Kept as text, as are the title and the brief below it.
             */
            private String id;
            private String title;
            private String brief;
            private ImgUrlBean imgUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public ImgUrlBean getImgUrl() {
                return imgUrl;
            }

            public static class ImgUrlBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }
    }
}
