/*
 * Holds one forum post: its title, body, creation time, id, the author's name and avatar with
 * size, and the post's pictures. The scalar fields are Strings stored and returned unchanged. The
 * pictures are a list of DetailBannerBean, the same type ImageViewpagerActivity reads from its
 * "childGroup" extra. That means a post's list can be handed to that viewer as is.
 */
package com.brinerio.privater.shop.bean;

import java.util.ArrayList;

/**
 * A forum post with its author and pictures.
 */
public class TalkListBean {

    private String content;
    /**
     * Creation time as text; it is not parsed here, so any date math must go through something
     * like DateUtil.parse.
     */
    private String createTime;
    private String title;
    private String talkId;
    private String userName;
    private String userSrc;
    private String userHeight;
    private String userWidth;
    /**
     * The setter stores the given list itself, so later changes to that list show here. The field
     * stays null until the setter is called.
     */
    private ArrayList<DetailBannerBean> imageBeans;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSrc() {
        return userSrc;
    }

    public void setUserSrc(String userSrc) {
        this.userSrc = userSrc;
    }

    public void setUserHeight(String userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserWidth(String userWidth) {
        this.userWidth = userWidth;
    }

    public ArrayList<DetailBannerBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(ArrayList<DetailBannerBean> imageBeans) {
        this.imageBeans = imageBeans;
    }
}
