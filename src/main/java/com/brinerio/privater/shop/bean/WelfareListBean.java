/*
 * Holds one person of a welfare list: photo with size, age, id, laizi, name and sex. Every field
 * is a String stored and returned unchanged.
 */
package com.brinerio.privater.shop.bean;

/**
 * A person of a public welfare list.
 */
public class WelfareListBean {

    private String src;
    private String width;
    private String height;
    /**
     * Age as text; nothing here parses it or checks its range.
     */
    private String age;
    private String id;
    private String laizi;
    private String name;
    private String sex;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLaizi() {
        return laizi;
    }

    public void setLaizi(String laizi) {
        this.laizi = laizi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
