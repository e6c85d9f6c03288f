/*
 * Holds the user's yellow-diamond figures parsed by Gson; with no success flag, a null data is the
 * only sign of a missing answer.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

/**
 * Gson model of yellowDiamond.do?method=info: the user's yellow-diamond balance, level text and
 * level progress.
 */
public class UserYellowInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int yellowDiamond;
        private String levelText;
        /**
         * Both ints read 0 when the JSON omits them; for example, nowLevelNum 30 and maxLevelNum
         * 100 put the user at 30 of 100.
         */
        private int maxLevelNum;
        private int nowLevelNum;

        public int getYellowDiamond() {
            return yellowDiamond;
        }

        public String getLevelText() {
            return levelText;
        }

        public int getMaxLevelNum() {
            return maxLevelNum;
        }

        public int getNowLevelNum() {
            return nowLevelNum;
        }
    }
}
