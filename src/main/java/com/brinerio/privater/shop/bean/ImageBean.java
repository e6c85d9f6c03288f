/*
 * Holds one image's address and its width and height, each as a plain String that the accessors
 * store and return unchanged, with no parsing or checks, so any numeric use of the size is left to
 * the caller.
 */
package com.brinerio.privater.shop.bean;

/**
 * An image: its address and size as text.
 */
public class ImageBean {

    private String src;
    private String width;
    private String height;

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
