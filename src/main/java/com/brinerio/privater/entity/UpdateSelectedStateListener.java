/*
 * Callbacks for a file's selection change, passing its name, size and type.
 */
package com.brinerio.privater.entity;

/**
 * 更新选中状态
 */
public interface UpdateSelectedStateListener {
    void onSelected(String realname,long size,FileType fileType);
    void onUnselected(String realname,long size,FileType fileType);
}
