/*
 * Read-only access to an image's source string and its integer width and height.
 */
package com.brinerio.privater.shop.bean.HTTPBean.interfaces;

public interface BaseImageBean {

    String getSrc();

    int getWidth();

    int getHeight();


}
