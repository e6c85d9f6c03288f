/*
 * Callbacks for selecting or unselecting a history file, each passing two counts.
 */
package com.brinerio.privater.entity;

/**
 * 已选历史记录中的文件监听
 */
public interface SelectedHistoryFileListener {
    void onSelected(int totalCount,int operationCount);
    void onUnselected(int totalCount,int operationCount);
}
