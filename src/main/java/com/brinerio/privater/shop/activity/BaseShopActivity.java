/*
 * Shared base for the shop screens. onCreate pushes each instance onto a static stack that
 * finishAll later empties, loads the stored user through Console and records the screen width. It
 * also sets the context field that subclasses use after calling super.onCreate. onDestroy removes
 * the instance from the stack and unregisters it from JMessageClient events. The class also offers
 * activity-launch helpers, toasts and a click-interval check.
 */
package com.brinerio.privater.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;

import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.utils.pinyin.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BaseShopActivity  extends AppCompatActivity {

    private Dialog dialog;

    public static final int CLICK_TIME = 500;
    private long lastClickTime;
    private static final String TAG = "otherBaseActivity";
    /**
     * Static, so one stack is shared by every subclass instance; entries are pushed in onCreate
     * and leave through onDestroy or finishAll.
     */
    private static Stack<Activity> listActivity = new Stack<Activity>();
    private JGApplication myapp;
    private PrivaterUser privaterUser;
    private boolean isSetStatusBar = true;
    private Console console = new Console();
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listActivity.push(this);
        myapp = (JGApplication) getApplication();
        // The user is looked up only when a USER value is stored. The first match is used, an
        // empty result gives a blank PrivaterUser, and no stored value leaves privaterUser null.
        if (console.get(getApplicationContext(), "USER") != null) {
            List<PrivaterUser> users = console.queryPrivaterUser((String) console.get(getApplicationContext(), "USER"));
            if (users.size() > 0) {
                privaterUser = users.get(0);
            } else {
                privaterUser = new PrivaterUser();
            }
        }
        //返回屏幕的一些相关信息，比如说：屏幕的宽高，屏幕的密度，屏幕密度的一些状态，dpi的一些信息
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口的属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        mWidth = dm.widthPixels;
        // context is set last, yet still before a subclass's own onCreate code runs, because
        // subclasses call super first.
        context = this;
    }

    protected int mWidth;

    /**
     * 活动跳转
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> pClass) {

        openActivity(pClass, null);
    }

    public void openActivityAndCloseThis(Class<?> pClass) {
        openActivity(pClass);
        // 请注意这里会关闭当前的activity
        finish();
    }

    public void openActivityAndCloseThis(Class<?> pClass, Bundle pBundle) {
        openActivity(pClass, pBundle);
        finish();
    }

    private Toast mToast;

    /**
     * 短时间显示Toast
     */
    public void sToast(String info) {
        // makeText is a static Toast method, so this call does not depend on the value of the
        // mToast field.
        mToast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     */
    public void lToast(String info) {
        mToast.makeText(this, info, Toast.LENGTH_LONG).show();
    }


    /**
     * 检查点击时间
     */
    public boolean verifyClickTime() {

        // A click passes only when more than CLICK_TIME ms have gone by since the last click that
        // passed; the first call passes because lastClickTime starts at 0. E.g. after a pass at
        // 1000 ms, a call at 1400 fails and keeps 1000, and a call at 1600 passes and records
        // 1600.
        if ((System.currentTimeMillis() - lastClickTime) > CLICK_TIME) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭栈中所有活动
     */
    protected static void finishAll() {
        // The size is read once, so the loop pops exactly the entries present at the start. When
        // each finished activity later runs onDestroy, its remove call finds nothing, since the
        // entry was already popped.
        int length = listActivity.size();
        for (int i = 0; i < length; i++) {
            Activity activity = listActivity.pop();
            activity.finish();
        }
    }

    /**
     *   设置沉浸式通知栏
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setSteepStatusBar(boolean steepStatusBar) {
        isSetStatusBar = steepStatusBar;
    }

    //通过汉字获取它的首字母
    private String getLetter(String name) {
        // Builds the name's letters from tokens, taking the target for type 2 tokens and the
        // source text otherwise, then keeps only the first character: zhang gives Z, and a name
        // starting with a digit, such as 3d, gives #.
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2: pinyin token
                if (token.type == 2) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        String str = sb.toString().substring(0, 1);
        str = str.toUpperCase();
        if (str.matches("[A-Z]")) {
            return str.toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listActivity.remove(this);
        // Every destroyed shop screen is unregistered from JMessageClient event delivery here, so
        // subclasses do not repeat this call.
        JMessageClient.unRegisterEventReceiver(this);
    }
}
