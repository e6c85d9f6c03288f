/*
 * Holds one welfare class's title and image. The image size uses the short names w and h instead
 * of the width/height pair the other beans use, so mapping code must call getW and getH.
 */
package com.brinerio.privater.shop.bean;

/**
 * A class of the public welfare page with its image (src, w, h).
 */
public class WelfareClassesBean {

    private String title;
    private String h;
    private String w;
    private String src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
