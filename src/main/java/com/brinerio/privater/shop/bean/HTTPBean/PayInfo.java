/*
 * Holds a payment order parsed by Gson: success at the top and, in data, a payMethod that decides
 * which of the other fields matter; the fields of the other method stay null.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a payment order (yellowDiamond.do?method=pay): payMethod "ALI" carries the
 * Alipay orderString; otherwise the WeChat Pay request fields (appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign).
 */
public class PayInfo {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payMethod;
        private String orderString;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field cannot bear that name; the annotation
         * maps the JSON key package to packageX, and without it Gson would look for a key packageX
         * and leave this null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * timestamp is kept as text exactly as sent, with no number conversion here.
         */
        private String timestamp;
        private String sign;

        public String getPayMethod() {
            return payMethod;
        }

        public String getOrderString() {
            return orderString;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
