/*
 * Base activity for the app's screens. onCreate pushes the activity onto a static stack shared by
 * all subclasses and registers it for JMessage events. It then loads the logged-in user through
 * Console, records the screen width and calls the subclass hooks initView, initData and initEvent
 * in that order. onDestroy undoes the registration and removes the stack entry. Helper methods
 * open activities with optional extras, show toasts and reject clicks that come too close
 * together.
 */
package com.brinerio.privater.external.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;

import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;

/**
 * 基类Activity方法
 */

public abstract  class OtherBaseActivity extends FragmentActivity {

    /**
     * Minimum gap in milliseconds between accepted clicks in verifyClickTime.
     */
    public static final int CLICK_TIME = 500;
    private static final String TAG = "otherBaseActivity";
    protected int mWidth;
    private Toast mToast;
    private long lastClickTime;

    /**
     * Static, so it holds every live instance of every subclass; entries are pushed in onCreate
     * and removed in onDestroy.
     */
    private static Stack<Activity> listActivity = new Stack<Activity>();
    protected Context context;
    private boolean isSetStatusBar = true;
    private Console console = new Console();
    private PrivaterUser privaterUser;
    private JGApplication myapp;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listActivity.push(this);

        myapp = (JGApplication) getApplication();

            //注册后可以收到消息的接受
            JMessageClient.registerEventReceiver(this);


        // The stored USER value is used as the query key. If it matches no user, an empty
        // PrivaterUser is used; if no USER is stored, privaterUser stays null.
        if (console.get(getApplicationContext(), "USER") != null) {
            List<PrivaterUser> list = console.queryPrivaterUser((String) console.get(getApplicationContext(), "USER"));
            if (list.size() > 0) {
                privaterUser = list.get(0);
            } else {
                privaterUser = new PrivaterUser();
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;

        // The hooks run before context is assigned, so context is still null inside them, while
        // mWidth is already set.
        initView();
        initData();
        initEvent();
        context = this;
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * 打开相应的activity，可附带参数
     */
    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        // A null bundle means the intent carries no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 无参数打开相应的activity
     */
    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    /**
     * 打开相应的activity，并关闭此activity
     */
    public void openActivityAndCloseThis(Class<?> activity) {
        // startActivity is called before finish, so the new activity opens and this one closes.
        openActivity(activity);
        this.finish();
    }
    /**
     * 打开相应的activity，并关闭此activity
     */
    public void openActivityAndCloseThis(Class<?> activity, Bundle bundle) {
        openActivity(activity, bundle);
        this.finish();

    }

    public void sToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    public void lToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public boolean verifyClickTime() {
        // A click within 500 ms of the last accepted click is refused, and lastClickTime does not
        // move. With an accepted click at 1000, a click at 1300 is refused and one at 1600 is
        // accepted.
        if (System.currentTimeMillis() - lastClickTime <= CLICK_TIME) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }


    /**
     * Pops as many entries as the stack held at the start and finishes each one, top first.
     */
    protected static void finishAll() {
        int total = listActivity.size();
        for (int i = 0; i < total; i++) {
            Activity a = listActivity.pop();
            a.finish();
        }
    }

    /**
     * 设置状态栏透明（纯沉浸式）
     */
    private void steepStatusBar() {
        // Both translucent flags need KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }



    @Subscribe
    public void onEvent(MessageEvent event) {

        Message message = event.getMessage();

        // For a group message, per-group flags are set in JGApplication's static maps when the
        // message mentions this user or everyone, but only if a local conversation for the group
        // exists.
        if (message.getTargetType() == ConversationType.group) {

                GroupInfo targetInfo = (GroupInfo) message.getTargetInfo();
                long groupId = targetInfo.getGroupID();

                Conversation conversation = JMessageClient.getGroupConversation(groupId);
                if (conversation != null) {
                    if (message.isAtMe()) {
                        JGApplication.isAtMe.put(groupId, true);
                    }
                    if (message.isAtAll()) {
                        JGApplication.isAtall.put(groupId, true);
                    }
                }
            }else {
            // Any other message is treated as a single chat, and its conversation is looked up by
            // user name and app key.
            UserInfo targetInfo = (UserInfo) message.getTargetInfo();
            Conversation singleConversation = JMessageClient.getSingleConversation(targetInfo.getUserName(), targetInfo.getAppKey());
            if (singleConversation.getTargetId().equals("service")){
            }
        }

    }



    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from events and leaves the stack, so finishAll no longer reaches this
        // activity.
        JMessageClient.unRegisterEventReceiver(this);
        listActivity.remove(this);
    }
}
