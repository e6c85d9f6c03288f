package com.brinerio.privater.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseImageBean;

/**
 * An image to show in a pager or a detail list: its address and size as text. Parcelable, so a
 * list of them can be handed to ImageViewpagerActivity ("childGroup").
 */
public class DetailBannerBean implements Parcelable {

    private String url;
    private String width;
    private String height;

    public DetailBannerBean() {
    }

    /**
     * From a server image (a product's banner or detail image).
     */
    public DetailBannerBean(BaseImageBean image) {
        this.url = image.getSrc();
        this.width = String.valueOf(image.getWidth());
        this.height = String.valueOf(image.getHeight());
    }

    protected DetailBannerBean(Parcel in) {
        url = in.readString();
        width = in.readString();
        height = in.readString();
    }

    public static final Creator<DetailBannerBean> CREATOR = new Creator<DetailBannerBean>() {
        @Override
        public DetailBannerBean createFromParcel(Parcel in) {
            return new DetailBannerBean(in);
        }

        @Override
        public DetailBannerBean[] newArray(int size) {
            return new DetailBannerBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(width);
        dest.writeString(height);
    }
}
