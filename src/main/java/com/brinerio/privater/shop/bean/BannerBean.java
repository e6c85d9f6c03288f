package com.brinerio.privater.shop.bean;

/**
 * A banner or shortcut of the home page: where a tap leads (bannerType = clickType, clickContent)
 * and its image (imgUrl with width and height as text).
 */
public class BannerBean {

    private String bannerType;
    private String clickContent;
    private String imgUrl;
    private String imgWidth;
    private String imgHeight;

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getClickContent() {
        return clickContent;
    }

    public void setClickContent(String clickContent) {
        this.clickContent = clickContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }
}
