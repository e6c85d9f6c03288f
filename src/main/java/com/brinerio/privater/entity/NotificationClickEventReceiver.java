package com.brinerio.privater.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.brinerio.privater.shop.activity.MainShopActivity;

/**
 * 通知栏点击事件
 */
public class NotificationClickEventReceiver {
    private Context mContext ;

    public NotificationClickEventReceiver(Context context) {
        mContext = context ;
        // From this point JMessageClient delivers events to onEvent on this instance.
        JMessageClient.registerEventReceiver(this);
    }
    /**
     * 处理通知栏消息点击事件
     */
    public void onEvent(NotificationClickEvent event) {
        // An event without a message is ignored and opens nothing.
        if(event==null){
            return;
        }
        Message message = event.getMessage();
        if(message==null){
            return;
        }
        //处理自己的业务逻辑
        Intent intent = new Intent(mContext ,MainShopActivity.class);
        // REORDER_TO_FRONT brings an existing MainShopActivity forward instead of stacking a
        // second one; NEW_TASK because the application context starts it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
