/*
 * Plain holder for one row of the blue-diamond contribution list. Every value, including the
 * number, the total and the image size, is kept as a String, so any arithmetic or comparison needs
 * the caller to parse it first.
 */
package com.brinerio.privater.model;

/**
 * 蓝钻贡献榜的一行（BlueContributionActivity）：名字、时间、数量、累计、是否有效和头像图片。
 */
public class BlueDiamonBean {
    private String name;
    private String time;
    private String number;
    private String totle;
    private String isValid;
    private String src;
    /**
     * Width and height go with src, and like every other field they are strings that stay null
     * until set.
     */
    private String width;
    private String height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getTotle() {
        return totle;
    }

    public void setTotle(String totle) {
        this.totle = totle;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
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
}
