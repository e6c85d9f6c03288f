/*
 * Holds the signed-in user's account, profile and chat login values, all as Strings. Each setter
 * stores its value as given and each getter returns it unchanged. A field that was never set reads
 * as null.
 */
package com.brinerio.privater.shop.bean;

/**
 * The logged-in user as JGApplication keeps it in SharedPreferences "userinfo".
 */
public class UserInfoBean {

    /**
     * Chat login name; it pairs with imPassword below.
     */
    private String imUser;
    private String imPassword;
    private String userId;
    private String name;
    /**
     * Avatar address with its size in the next two fields, kept apart from headImgSrc, which
     * carries an address with no size.
     */
    private String src;
    private String width;
    private String height;
    private String phone;
    /**
     * Account password as stored in the user record, alongside the phone number used as the
     * account.
     */
    private String password;
    private String sex;
    private String headImgSrc;

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImgSrc() {
        return headImgSrc;
    }

    public void setHeadImgSrc(String headImgSrc) {
        this.headImgSrc = headImgSrc;
    }
}
