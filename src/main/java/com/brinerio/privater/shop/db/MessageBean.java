/*
 * Defines one stored message for greenDAO. The entity maps to the MESSAGE_BEAN table that
 * MessageBeanDao creates and drops for DaoMaster. The full constructor rebuilds a row read from
 * the database, and the empty one serves code that fills a new message through the setters before
 * inserting it.
 */
package com.brinerio.privater.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message of the shop's message centre, stored by greenDAO in table MESSAGE_BEAN (see
 * MessageBeanDao). type is "system" or "productOrder".
 */
@Entity
public class MessageBean {

    /**
     * The primary key is a nullable Long, so a new message can be inserted with a null id and
     * SQLite assigns the row id.
     */
    @Id
    private Long id;
    private String title;
    private String content;
    /**
     * The time is kept twice, as timeStamp and as time, both as Strings. Nothing here keeps the
     * two in step.
     */
    private String timeStamp;
    private String time;
    private String type;

    public MessageBean(Long id, String title, String content, String timeStamp, String time, String type) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.timeStamp = timeStamp;
        this.time = time;
        this.type = type;
    }

    public MessageBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
