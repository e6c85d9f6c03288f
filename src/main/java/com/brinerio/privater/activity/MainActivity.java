/*
 * Hosts the main chat screen: it builds MainView, passes its clicks and page changes to
 * MainController, and publishes itself in JGApplication.mainActivity so the nested screen receiver
 * can reach it. On creation it loads the current PrivaterUser and the first matching
 * PrivaterFriend room from Console, copying that room's imUser ids into app.stringList. When the
 * screen turns off or on, the receiver starts the app's launch intent again. The back key and
 * toClose either end the task or relaunch the same way, depending on the user's isSafe flag.
 */
package com.brinerio.privater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.controller.MainController;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.external.receiver.KeyBroadcastReceiver;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.utils.IsActiveUtils;
import com.brinerio.privater.utils.ShakeUtils;
import com.brinerio.privater.view.MainView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 程序主页
 */
public class MainActivity extends FragmentActivity {
    private MainView mMainView;
    private MainController mMainController;
    private JGApplication app;

    private Console console;
    private PrivaterUser privaterUser;
    private PrivaterFriend privaterFriend;


    private boolean isSecure;
    private IsActiveUtils isActiveUtils=new IsActiveUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mMainView = (MainView) findViewById(R.id.main_view);
        // The view is initialised before MainController is built around it and then set as both
        // its click and page-change listener.
        mMainView.initModule();
        mMainController = new MainController(mMainView, this);
        mMainView.setOnClickListener(mMainController);
        mMainView.setOnPageChangeListener(mMainController);

        app = (JGApplication) getApplication();
        // Published so ScreenBroadcastReceiver can start activities from it; onDestroy sets it
        // back to null, and the receiver checks for null before each use.
        app.mainActivity = this;

        console = new Console();
        // The stored "USER" value selects the user; with no match a blank PrivaterUser is used, so
        // privaterUser is never null when toClose or onKeyDown read isSafe.
        List<PrivaterUser> privaterUserList = console.queryPrivaterUser((String) console.get(this.getApplicationContext(), "USER"));
        if (privaterUserList.size()>0){
            privaterUser = privaterUserList.get(0);
        }else {
            privaterUser = new PrivaterUser();
        }
        console.write(this.getApplicationContext(), "YES", "PUSH");
        // The members of the room entered (CreateChildActivity offers them for a second-level password).
        List<PrivaterFriend> rooms = console.queryPrivaterFriend((String) console.get(getApplicationContext(), "PASSWORD"));
        // A new list on every creation; it stays empty when no room matches the stored "PASSWORD"
        // value, and only the first matching room adds ids.
        app.stringList = new ArrayList<>();
        if (rooms.size() > 0) {
            privaterFriend = rooms.get(0);
            for (JSONObject friend : privaterFriend.getFriends()) {
                app.stringList.add(friend.optString("imUser"));
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the application context, which is what lets onReceive cast its context to
        // JGApplication; onDestroy unregisters it from that same context.
        this.getApplicationContext().registerReceiver(screenBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        // JCore is told of each pause here and of each resume in onResume, keeping the two calls
        // paired with the activity lifecycle.
        JCoreInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JCoreInterface.onResume(this);
        if (isSecure) {
            isSecure=false;
        }
        // Conversations are re-sorted and shake detection restarted each time the screen returns
        // to the foreground; ShakeUtils is torn down in onDestroy.
        mMainController.sortConvList();
        ShakeUtils.startShake(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeUtils.onDestroy();
        app.mainActivity = null;

        // Must match the registration in onCreate; otherwise the application context would keep
        // the receiver after this activity is gone.
        this.getApplicationContext().unregisterReceiver(screenBroadcastReceiver);
        try {
            // keyBroadcastReceiver is static and may be null; any exception from endObserver is
            // caught so the rest of destruction still completes.
            if (keyBroadcastReceiver != null) {
                keyBroadcastReceiver.endObserver();
            }
        } catch (Exception e) {
        }

    }

    /**
     * When show is true, brings MainShopActivity forward; FLAG_ACTIVITY_REORDER_TO_FRONT moves an
     * existing instance in the task to the top instead of stacking a new one.
     */
    private  void hide(boolean show) {
        if (show) {
            {
                Intent intent2 = new Intent(this, MainShopActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
            }
        }
    }

    /**
     * Receives MessageEvent through EventBus and reads the content for its type; each cast relies
     * on getContentType matching the content class, for example text gives a TextContent.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        //根据消息类型来获取不同的消息内容
        switch (msg.getContentType()) {
            case text:
                //处理文字消息
                TextContent textContent = (TextContent) msg.getContent();
                String text = textContent.getText();


                break;
            case image:
                //处理图片消息
                ImageContent imageContent = (ImageContent) msg.getContent();
                String localFilePath = imageContent.getLocalPath();//获取图片地址
                String localThumbnailPath = imageContent.getLocalThumbnailPath();//获取图片地址（缩略图）


                break;

            case voice:
                //处理语音消息
                VoiceContent voiceContent = (VoiceContent) msg.getContent();
                String voicePath = voiceContent.getLocalPath();//获取语音地址
                int voiceDuration = voiceContent.getDuration();//获取语音时长

                break;
            case custom:
                //处理自定义消息
                CustomContent customContent = (CustomContent) msg.getContent();
                Number customNumber = customContent.getNumberValue("custom_num");//获取自定义的值
                boolean customBoolean = customContent.getBooleanValue("custom_boolean");
                String customString = customContent.getStringValue("custom_string");

                break;
            case eventNotification:
                //处理事件提醒消息
                EventNotificationContent eventNotificationContent = (EventNotificationContent) msg.getContent();
                switch (eventNotificationContent.getEventNotificationType()) {
                    case group_member_added://群成员加群事件
                        break;
                    case group_member_removed://群成员被踢事件
                        break;
                    case group_member_exit://群成员退群事件
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Static, so one reference is shared by every MainActivity instance.
     */
    static KeyBroadcastReceiver keyBroadcastReceiver;


    /**
     * Same exit rule as the back key: without isSafe the activity finishes and its task leaves the
     * recents list; with it the app's own launch intent is started again, if the package manager
     * returns one.
     */
    public void toClose(View v) {
        boolean safe = privaterUser.isSafe;
        if (!safe) {
            finishAndRemoveTask();
        } else {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.brinerio.privater");
            if (launchIntent != null) {
                launchIntent.setPackage(null);//比较重要
                startActivity(launchIntent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, returning false without calling super means the default back handling is not
        // started here; every other key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean safe = privaterUser.isSafe;
            if (!safe) {
                finishAndRemoveTask();
            } else {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.brinerio.privater");
                if (launchIntent != null) {
                    launchIntent.setPackage(null);//比较重要
                    startActivity(launchIntent);
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The nested class is static, so it reaches the activity only through
     * JGApplication.mainActivity, never through this field's owner.
     */
    ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();

    public static class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off and screen on both relaunch the app through the stored activity; nothing
            // happens when mainActivity is null or the launch intent is missing, and
            // ACTION_USER_PRESENT is received but does nothing.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                JGApplication app = (JGApplication) context;

                if (app.mainActivity != null) {
                    Intent launchIntent = app.mainActivity.getPackageManager().getLaunchIntentForPackage("com.brinerio.privater");
                    if (launchIntent != null) {
                        launchIntent.setPackage(null);//比较重要
                        app.mainActivity.startActivity(launchIntent);
                    }
                }

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                JGApplication app = (JGApplication) context;

                if (app.mainActivity != null) {
                    Intent launchIntent = app.mainActivity.getPackageManager().getLaunchIntentForPackage("com.brinerio.privater");
                    if (launchIntent != null) {
                        launchIntent.setPackage(null);//比较重要
                        app.mainActivity.startActivity(launchIntent);
                    }
                }

            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {

            }
        }
    }
}
