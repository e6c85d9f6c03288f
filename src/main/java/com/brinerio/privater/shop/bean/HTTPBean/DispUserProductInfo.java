/*
 * Holds the parsed answer for one merchant product. Gson fills DataBean and its nested beans from
 * the JSON by field name, and callers read them through getters only, since no setters exist. The
 * nesting follows the JSON: banner, descs, detailImg and dispUser sit under data, and each image
 * or video is reached through a small object holding a src. A key absent from the JSON leaves its
 * field null, so every level, data included, needs a null check before the next getter.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of dispProduct.do?method=myProductById: one merchant product (package) with its
 * banner (a photo, or a video with thumbnail when banner.type is "VIDEO"), price lines (descs),
 * detail images, purchase notice (HTML) and its merchant.
 */
public class DispUserProductInfo {

    /**
     * Null when the JSON has no data key; unlike MyInfo or PayInfo this model has no success flag,
     * so a null data is the only sign here of a missing product.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String productId;
        private String title;
        /**
         * rmb and yellowPrice stay raw JSON strings and nothing here parses them, so code that
         * computes with them must handle null or non-numeric text.
         */
        private String rmb;
        private String yellowPrice;
        private String notice;
        private DispUserBean dispUser;
        private BannerBean banner;
        private List<DescsBean> descs;
        /**
         * Detail images carry only src, with no width or height, unlike ShopProduct's images.
         */
        private List<DetailImgBean> detailImg;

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

        public String getNotice() {
            return notice;
        }

        public DispUserBean getDispUser() {
            return dispUser;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public List<DescsBean> getDescs() {
            return descs;
        }

        public List<DetailImgBean> getDetailImg() {
            return detailImg;
        }

        public static class DispUserBean {

            private String title;
            private String address;
            /**
             * Coordinates arrive as strings and stay null when the JSON omits them; converting
             * them to numbers is left to the caller.
             */
            private String latitude;
            private String longitude;
            /**
             * Each phone is a one-field object, so a number is read as
             * getPhones().get(i).getTel().
             */
            private List<PhonesBean> phones;

            public String getTitle() {
                return title;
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

            public List<PhonesBean> getPhones() {
                return phones;
            }

            public static class PhonesBean {

                private String tel;

                public String getTel() {
                    return tel;
                }
            }
        }

        public static class BannerBean {

            /**
             * The video address is getVideo().getVideo().getSrc() and its still frame is
             * getVideo().getThumbnailImg().getSrc(); a photo is getPhotos().getSrc(), and the
             * branch that type does not select may be null.
             */
            private String type;
            private VideoBeanX video;
            /**
             * photos is one object with a single src, not a list.
             */
            private PhotosBean photos;

            public String getType() {
                return type;
            }

            public VideoBeanX getVideo() {
                return video;
            }

            public PhotosBean getPhotos() {
                return photos;
            }

            public static class VideoBeanX {

                private ThumbnailImgBean thumbnailImg;
                private VideoBean video;

                public ThumbnailImgBean getThumbnailImg() {
                    return thumbnailImg;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public static class ThumbnailImgBean {

                    private String src;

                    public String getSrc() {
                        return src;
                    }
                }

                public static class VideoBean {

                    private String src;

                    public String getSrc() {
                        return src;
                    }
                }
            }

            public static class PhotosBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }
        }

        /**
         * A line of the package contents: item title, quantity text and price in yuan.
         */
        public static class DescsBean {

            private String title;
            private String number;
            private String rmb;

            public String getTitle() {
                return title;
            }

            public String getNumber() {
                return number;
            }

            public String getRmb() {
                return rmb;
            }
        }

        public static class DetailImgBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
