/*
 * Holds one forum class for the top of the page: its id, title, sort key, picture with size, and
 * its totle text. Each value is a String kept exactly as set. The shape matches
 * TalkHomeBottomBean, which holds the same kind of value under last.
 */
package com.brinerio.privater.shop.bean;

/**
 * A forum class shown at the top of the forum page; totle is its post count.
 */
public class TalkHomeTopBean {

    /**
     * The id that identifies the class. It is kept as text like every other field.
     */
    private String talkClassId;
    private String title;
    private String sort;
    private String src;
    private String width;
    private String height;
    private String totle;

    public String getTalkClassId() {
        return talkClassId;
    }

    public void setTalkClassId(String talkClassId) {
        this.talkClassId = talkClassId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTotle() {
        return totle;
    }

    public void setTotle(String totle) {
        this.totle = totle;
    }
}
