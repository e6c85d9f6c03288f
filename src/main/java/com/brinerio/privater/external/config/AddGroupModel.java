/*
 * Pairs a type string with a payload of any type T, both public and set once.
 */
package com.brinerio.privater.external.config;

/**
 * 封装加入群消息
 */

public class AddGroupModel<T> {
    public String type;
    public T addGroup;

    public AddGroupModel(String type, T addGroup) {
        this.type = type;
        this.addGroup = addGroup;
    }
}
