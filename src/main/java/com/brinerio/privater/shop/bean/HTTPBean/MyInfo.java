/*
 * Holds the user's own profile parsed by Gson, with success at the top and the profile in data,
 * read through getters only.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

/**
 * Gson model of the user's own info (user.do?method=myInfo and method=myIndex): avatar, name,
 * phone, sex ("MAN"/"WOMAN"), region, yellow diamonds, follow and footprint counts and level
 * progress.
 */
public class MyInfo {

    private boolean success;
    /**
     * Null when the JSON has no data key, so check it as well as isSuccess before reading.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String phone;
        private String sex;
        private String region;
        /**
         * These counts are ints: a missing key gives 0, which cannot be told from a real zero, and
         * a value Gson cannot read as an int fails the whole parse.
         */
        private int yellowDiamond;
        private int productFollowCount;
        private int productFootCount;
        private int maxLevelNum;
        private int nowLevelNum;
        /**
         * Null when the JSON has no headImg key, so guard before getSrc().
         */
        private HeadImgBean headImg;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getRegion() {
            return region;
        }

        public int getYellowDiamond() {
            return yellowDiamond;
        }

        public int getProductFollowCount() {
            return productFollowCount;
        }

        public int getProductFootCount() {
            return productFootCount;
        }

        public int getMaxLevelNum() {
            return maxLevelNum;
        }

        public int getNowLevelNum() {
            return nowLevelNum;
        }

        public HeadImgBean getHeadImg() {
            return headImg;
        }

        public static class HeadImgBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
