/*
 * ActiveAndroid model for the disp table. Each row holds a userId, order letter, title, logo URL
 * and dispId, exposed as public column fields with getters and setters. Console looks rows up by
 * the userId and DispId column names, so those @Column names must stay in step with its query
 * strings.
 */
package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "disp")
public class Disp extends Model {

    @Column(name = "userId")
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The no-argument constructor lets ActiveAndroid build instances when it loads rows.
     */
    public Disp() {
    }

    /**
     * Parameters run orderLetter, title, logoUrl, dispId, userId; userId comes last, unlike the
     * field order above.
     */
    public Disp(String orderLetter, String title, String logoUrl, String dispId, String userId) {
        this.orderLetter = orderLetter;
        this.title = title;
        this.logoUrl = logoUrl;
        this.dispId = dispId;
        this.userId = userId;
    }

    public String getOrderLetter() {
        return orderLetter;
    }

    public void setOrderLetter(String orderLetter) {
        this.orderLetter = orderLetter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDispId() {
        return dispId;
    }

    public void setDispId(String dispId) {
        this.dispId = dispId;
    }

    @Column(name = "OrderLetter")
    public String orderLetter;

    @Column(name = "Title")
    public String title;

    @Column(name = "LogoUrl")
    public String logoUrl;

    @Column(name = "DispId")
    public String dispId;


}
