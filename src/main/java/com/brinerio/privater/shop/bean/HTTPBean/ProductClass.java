package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of dictionaries.do?method=getClass: the class tree of the classification page.
 * First level: text and its twoClass list; second level: text and its threeClass list; third
 * level: an id, an image, and orderType ("SHOP_PRODUCT" or "DISP_USER") telling which list it
 * opens.
 */
public class ProductClass {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String text;
        private List<TwoClassBean> twoClass;

        public String getText() {
            return text;
        }

        public List<TwoClassBean> getTwoClass() {
            return twoClass;
        }

        public static class TwoClassBean {

            private String text;
            private List<ThreeClassBean> threeClass;

            public String getText() {
                return text;
            }

            public List<ThreeClassBean> getThreeClass() {
                return threeClass;
            }

            public static class ThreeClassBean {

                private long id;
                private String orderType;
                private ImgBean img;

                public long getId() {
                    return id;
                }

                public String getOrderType() {
                    return orderType;
                }

                public ImgBean getImg() {
                    return img;
                }

                public static class ImgBean {

                    private String src;

                    public String getSrc() {
                        return src;
                    }
                }
            }
        }
    }
}
