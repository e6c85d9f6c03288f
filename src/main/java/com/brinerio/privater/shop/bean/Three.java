/*
 * Holds one leaf class's image address, title, class id and image size. Each value is a String
 * that its setter stores exactly as given.
 */
package com.brinerio.privater.shop.bean;

/**
 * A third-level product class (leaf of the class tree JsonRootBean > Two > Three).
 */
public class Three {

    private String imgSrc;
    private String title;
    /**
     * The class id as text, set by whoever builds the tree.
     */
    private String productclassid;
    private String width;
    private String height;

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductclassid(String productclassid) {
        this.productclassid = productclassid;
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
