/*
 * Plain holder for one group of blue-diamond records. It holds a title, income and outgo totals as
 * strings, and the list of entries in that group, each a ContentBean with its own time, amount and
 * title.
 */
package com.brinerio.privater.model;

import java.util.ArrayList;

/**
 * 蓝钻记录的一组（RecordBlueActivity）：标题、收入、支出和其中每一笔（ContentBean）。
 */
public class BlueRecordBean {
    private String in;
    private String out;
    private String title;

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Starts as an empty list, so a new record can be read or appended to without a null check
     * until setContentBeans replaces it.
     */
    private ArrayList<ContentBean> contentBeans = new ArrayList<>();

    public ArrayList<ContentBean> getContentBeans() {
        return contentBeans;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setContentBeans(ArrayList<ContentBean> contentBeans) {
        this.contentBeans = contentBeans;
    }

    public static class ContentBean {
        private String time;
        private String number;
        private String title;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
