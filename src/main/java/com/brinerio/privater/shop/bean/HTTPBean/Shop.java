package com.brinerio.privater.shop.bean.HTTPBean;

/**
 * Gson model of shopManufacturer.do?method=myMf: a manufacturer's shop page (logo, title and an
 * HTML5 page address).
 */
public class Shop {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String html5;
        private LogoBean logo;

        public String getTitle() {
            return title;
        }

        public String getHtml5() {
            return html5;
        }

        public LogoBean getLogo() {
            return logo;
        }

        public static class LogoBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
