/*
 * ActiveAndroid model for the dispMessage table: one message with id, title, creation time, owning
 * disp user, cover URL, type, read flag and IM user, all exposed as public column fields with
 * getters and setters. Console filters on the DispUserId and MessageId column names in its query
 * strings, so renaming those @Column names would make its lookups fail. Changes to a loaded row
 * reach the table only when the row is saved.
 */
package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "dispMessage")
public class DispMessage extends Model {

    @Column(name = "MessageId")
    public String messageId;

    @Column(name = "Title")
    public String title;

    /**
     * Kept as text; nothing here parses or checks its format.
     */
    @Column(name = "CreateTime")
    public String createTime;

    @Column(name = "DispUserId")
    public String dispUserId;

    @Column(name = "CoverUrl")
    public String coverUrl;

    @Column(name = "DispMessageType")
    public String dispMessageType;

    /**
     * Persisted as a boolean column and reached through isRead() and setRead().
     */
    @Column(name = "IsRead")
    public boolean isRead;

    @Column(name = "imUser")
    public String imUser;

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDispUserId() {
        return dispUserId;
    }

    public void setDispUserId(String dispUserId) {
        this.dispUserId = dispUserId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDispMessageType() {
        return dispMessageType;
    }

    public void setDispMessageType(String dispMessageType) {
        this.dispMessageType = dispMessageType;
    }
}
