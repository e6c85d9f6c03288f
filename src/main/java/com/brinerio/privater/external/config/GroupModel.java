/*
 * Pairs a type string with a group payload of any type T, both public.
 */
package com.brinerio.privater.external.config;

/**
 * 封装高级群获取群好友列表
 */

public class GroupModel<T> {
    public String type;
    public T group;

    public GroupModel(String type, T group) {
        this.type = type;
        this.group = group;
    }
}
