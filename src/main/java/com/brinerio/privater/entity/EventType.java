package com.brinerio.privater.entity;

/**
 * 事件类型
 */
public enum EventType {
    /**
     * The order of these constants sets each ordinal, so reordering them changes every ordinal
     * after the move.
     */
    createConversation,//开启会话
    deleteConversation,//删除会话
    draft,//草稿
    addFriend,//添加好友
    refresh,//刷新
}
