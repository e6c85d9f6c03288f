/*
 * Holds one merchant activity parsed by Gson: data carries a title, the content and a list of
 * pictures, each only a src, and every field is read through getters, with no setters.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of dispActivity.do?method=myInfo: a merchant's activity (title, HTML content and
 * pictures).
 */
public class DispUserSale {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        /**
         * Null when the JSON has no picture key; an empty JSON array gives an empty list.
         */
        private List<PictureBean> picture;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<PictureBean> getPicture() {
            return picture;
        }

        public static class PictureBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
