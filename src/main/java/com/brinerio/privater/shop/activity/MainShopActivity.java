/*
 * Hosts the shop's four-tab main screen and handles the work it runs in the background. setStatus
 * builds the tabs and a RadioGroup bar that switches them, and sends the cart and "my" tabs to
 * login when no user id is stored. CurrentPage holds the chosen tab index (0–3), which setStatus,
 * the radio listener, clickmain_tab_shop and onResume all read or write. onCreate also starts an
 * XUpdate version check and opens login when no "USER" is stored. Custom JMessage events from the
 * "service" target start a fetch of pushed display messages or save a group invitation. A back-key
 * press sends the app home and exits the process.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.google.gson.Gson;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.FriendRecommendEntry;
import com.brinerio.privater.entity.Event;
import com.brinerio.privater.entity.EventType;
import com.brinerio.privater.entity.FriendInvitation;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.DispMessage;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.utils.SharePreferenceManager;
import com.brinerio.privater.utils.ToastUtil;
import com.brinerio.privater.utils.UpdateDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses TabActivity's built-in TabHost and implements SceneRestorable, so MobLink can deliver scene
 * parameters through onReturnSceneData.
 */
public class MainShopActivity extends TabActivity implements SceneRestorable {
    private static final int EXTERNAL_STORAGE_REQ_CODE = 10;

     /**
      * Index of the shown tab, 0 home, 1 talk/classification, 2 cart, 3 my, matching the order
      * setStatus adds the tabs; onResume rebuilds the radio-button states from it.
      */
     int CurrentPage;
    TabHost.TabSpec spec;

    /**
     * Application instance, used for user info, the cps code and toasts; onCreate also stores this
     * activity into it.
     */
    private JGApplication myapp;
    private UserInfoBean userInfoBean;
    private TextView tv_message_num;
    private DialogRemend dialogRemend;

    /**
     * Display messages that were new in the latest successful fetch; GetDispMessageAsyncTask
     * clears it before filling it, so it never accumulates across fetches.
     */
    private List<DispMessage> dispMessages = new ArrayList<>();

    private LocalBroadcastManager localBroadcastManager;
    private TabHost tabHost;
    /**
     * Taken from the "setting language" intent extra, defaulting to 1 when the extra is absent.
     */
    int  setlanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Registering makes JMessage call onEvent(MessageEvent) on this activity; onDestroy
        // removes the registration.
        JMessageClient.registerEventReceiver(this);
        myapp = (JGApplication) getApplication();
        // Exposes this activity through the application object so other code can reach it.
        myapp.mainShopActivity=this;

        // isGrantExternalRW already raises the permission request when it returns false; the
        // answer arrives later, so nothing waits for it here.
        if (isGrantExternalRW(this)) {

        } else {
            // 权限已在 isGrantExternalRW 中申请

        }

        // Must run before onResume, which uses tv_message_num and the tab buttons that setStatus
        // looks up and wires.
        setStatus();

        // The check runs on any network, not only Wi-Fi; the parser is built with isShow false, so
        // this startup check shows no "already latest" toast, and CustomUpdatePrompter shows the
        // dialog when an update exists.
        XUpdate.newBuild(this)
                .isWifiOnly(false)
                .updateUrl("https://api.shop.example/user.do?method=checkVersion")
                .updateParser(new CustomUpdateParser(MainShopActivity.this,false))
                .updatePrompter(new CustomUpdatePrompter(MainShopActivity.this))
                .update()
        ;

       // With no stored "USER", login opens on top, but this activity still finishes its setup
       // underneath.
       if(new Console().get(MainShopActivity.this,"USER")==null){

           Intent serviceIntent = new Intent(MainShopActivity.this, LoginShopActivity.class);
           startActivity(serviceIntent);

       }
       // Runs only when the stored user info has a non-empty user id.
       if(StringUtil.isNotEmpty(myapp.readUserInfo().getUserId())){
           myapp.setPasswordAsyncTask(null);
       }
    }


    /**
     * Converts the version-check response into XUpdate's UpdateEntity on the calling thread.
     */
    public static class CustomUpdateParser implements IUpdateParser{
        /**
         * When true, the parser toasts that the app is up to date if the server reports no update
         * is needed; use true for checks the user starts by hand.
         */
        private boolean isShow=false;
        private Context context;
        public CustomUpdateParser(Context context,boolean isShow) {
        this.isShow=isShow;
            this.context=context;
        }

        @Override
        public UpdateEntity parseJson(String json) throws Exception {
            // Gson fills fields by name, so the response keys must match success, data and the
            // DataBean fields, for example isNeed, must, apkSize, code, version, text and url.
            VersionBean versionBean = new Gson().fromJson(json, VersionBean.class);
            UpdateEntity updateEntity=null;
            // If success is false, the method returns null and XUpdate gets no entity.
            if(versionBean.isSuccess()){
                if (isShow && !versionBean.getData().isIsNeed()){
                    ((JGApplication)context.getApplicationContext()).showToast("该版本是最新版！");
                }
                // Maps the data into an update: for example isNeed true with must false gives an
                // optional update, and must true a forced one; setIsIgnorable(false) keeps the
                // user from skipping this version.
                updateEntity = new UpdateEntity()
                        .setHasUpdate(versionBean.getData().isIsNeed())
                        .setForce(versionBean.getData().isMust()) //设置是否强制升级
                        .setIsIgnorable(false)
                        .setVersionCode(versionBean.getData().getCode())
                        .setVersionName(versionBean.getData().getVersion())
                        .setUpdateContent(versionBean.getData().getText())//设置升级的信息
                        .setDownloadUrl(versionBean.getData().getUrl())//设置新版本的下载地址
                        .setSize(versionBean.getData().getApkSize());
            }
            return  updateEntity;
        }

        @Override
        public boolean isAsyncParser() {
            // Returning false makes XUpdate use the synchronous parseJson(String) above instead of
            // the callback overload below.
            return false;
        }

        @Override
        public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

        }

        /**
         * Gson target for the whole response: a success flag plus a nested data block.
         */
        private class VersionBean {

            private boolean success;
            private DataBean data;

            public boolean isSuccess() {
                return success;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public class DataBean {

                private String text;
                private String url;
                /**
                 * Written by both setNeed and setIsNeed and read by isIsNeed; Gson binds it
                 * through the field name, not these accessors.
                 */
                private boolean isNeed;
                private boolean must;
                /**
                 * Passed to UpdateEntity.setSize as the package size.
                 */
                private long apkSize;
                private int code;
                private String version;

                public int getCode() {
                    return code;
                }

                public void setCode(int code) {
                    this.code = code;
                }

                public long getApkSize() {
                    return apkSize;
                }

                public void setApkSize(long apkSize) {
                    this.apkSize = apkSize;
                }

                public void setNeed(boolean need) {
                    isNeed = need;
                }

                public String getVersion() {
                    return version;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public boolean isIsNeed() {
                    return isNeed;
                }

                public void setIsNeed(boolean isNeed) {
                    this.isNeed = isNeed;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public boolean isMust() {
                    return must;
                }

                public void setMust(boolean must) {
                    this.must = must;
                }
            }
        }
    }

    /**
     * Hands the whole prompt to UpdateDialog, passing on the entity, proxy and prompt settings it
     * gets from XUpdate.
     */
    public static class CustomUpdatePrompter implements IUpdatePrompter {
        private Context mContext;
        public CustomUpdatePrompter(Context mContext) {
            this.mContext=mContext;

        }

        @Override
        public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
            UpdateDialog.newInstance(updateEntity,
                    updateProxy, promptEntity).show();
        }
    }

    /**
     * Registers LocalReceiver on the local broadcast manager for the LOGOUT action, so a logout
     * broadcast inside the app resets the "my" tab icon.
     */
    private void initLocalToTabMyIcon() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinerio.privater.shop.activity.MainShopActivity.LOGOUT");
        LocalReceiver localReceiver = new LocalReceiver(MainShopActivity.this);
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // Copies the scene's cpsCode into the application unless it is missing or the literal text
        // "false"; for example {cpsCode: "A1"} stores "A1", while {cpsCode: "false"} is ignored.
        Object obj=scene.getParams().get("cpsCode");
        if (obj!=null&&!obj.toString().equals("false")){
            ((JGApplication)getApplication()).setCpsCode(obj.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent must come first: MobLink reads getIntent(), which would otherwise still return
        // the intent that first launched the activity.
        setIntent(intent);

        MobLink.updateNewIntent(getIntent(), this);
    }

    /**
     * Inner class that keeps the activity so it can find the "my" radio button; every matching
     * broadcast puts back the plain tab_my top icon.
     */
    private  class LocalReceiver extends BroadcastReceiver {
        Activity activity;

        LocalReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RadioButton main_tab_my = (RadioButton) activity.findViewById(R.id.main_tab_my);
            Drawable drawable = getResources().getDrawable(R.mipmap.tab_my);
            main_tab_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Returns true below Android M or when write-storage access is already granted. Otherwise it
     * requests read and write storage plus coarse and fine location in a single dialog and returns
     * false. Only write storage is checked, so when it is granted no location request is made.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION },
                    1);


            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first key-down of the back key; the key-up and repeats from holding the
        // key pass through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            Console console = new Console();
            // Queries the stored "USER" through Console before the process exits; the result is
            // not used here.
            console.queryPrivaterUser((String) console.get(getApplicationContext(), "USER"));

            // Brings the home screen forward, kills this package's and the named package's
            // background processes, then System.exit ends the process, so the super call below is
            // never reached for this key.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            manager.killBackgroundProcesses(this.getPackageName());
            manager.killBackgroundProcesses("com.brinerio.privater.im");

                System.exit(0); //直接退出程序
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Shows a yes/no DialogRemend; "yes" opens this app's system details page, where the user can
     * turn notifications on, and "no" only closes the dialog.
     */
    public void notificationPermission() {

        dialogRemend = new DialogRemend(MainShopActivity.this);
        dialogRemend.show();
        dialogRemend.setText("检测到您没打开通知权限，是否去打开", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {

            @Override
            public void onCancelClick() {

                dialogRemend.dismiss();

            }

            @Override
            public void onSureClick() {
                dialogRemend.dismiss();

                try {

                    Intent localIntent = new Intent();

                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

                    // A "package:<name>" URI chooses which app's details page the settings action
                    // opens.
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));

                    startActivity(localIntent);

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Switches to the home tab in code. Checking the shop button also fires the RadioGroup
     * listener when the button was not already checked, which switches again and resets the "my"
     * icon.
     */
    public void clickmain_tab_shop() {          //首页
        // Home was added first, so choosing it by tag and by index 0 select the same tab.
        tabHost.setCurrentTabByTag(getResources().getString(R.string.tab_home));

        //			这个方法能实现各个tab之间的切换
        tabHost.setCurrentTab(0);

        CurrentPage = 0;        //切换为0
        ((RadioButton) findViewById(R.id.main_tab_shop)).setChecked(true);


    }

    /**
     * Builds the tab host from the intent: the "PAGE" extra, default 0, chooses the first tab
     * shown. Tabs are added in the fixed order home, classification, cart, my, and the indices 0–3
     * used across this class depend on that order.
     */
    private void setStatus() {
        tv_message_num = (TextView) findViewById(R.id.tv_message_num);
        tabHost = getTabHost();
        Intent intent = getIntent();
        CurrentPage = intent.getIntExtra("PAGE", 0);
        setlanguage=intent.getIntExtra("setting language",1);

        Intent intent1 = new Intent().setClass(this, TabShopActivity.class);        //跳转到首页

        tabHost.setFocusable(true);

        //设置标签和内容
        spec = tabHost.newTabSpec(getResources().getString(R.string.tab_home)).setIndicator(getResources().getString(R.string.tab_home)).setContent(intent1);
        //添加标签
        tabHost.addTab(spec);

        Intent intent2 = new Intent().setClass(this, ClassificationActivity.class);//跳转到分类
        spec = tabHost.newTabSpec(getResources().getString(R.string.tab_talk)).setIndicator(getResources().getString(R.string.tab_talk)).setContent(intent2);
        tabHost.addTab(spec);                //添加标签

        Intent intent3 = new Intent().setClass(this, TabShoppingCartActivity.class);//跳转到cart
        spec = tabHost.newTabSpec(getResources().getString(R.string.tab_shoppingcart)).setIndicator(getResources().getString(R.string.tab_shoppingcart)).setContent(intent3);
        tabHost.addTab(spec);                //添加标签


        Intent intent4 = new Intent().setClass(this, TabMyActivity.class);//跳转到我的
        spec = tabHost.newTabSpec(getResources().getString(R.string.tab_my)).setIndicator(getResources().getString(R.string.tab_my)).setContent(intent4);
        tabHost.addTab(spec);                //添加标签

        // The buttons are checked below before the listener is attached, so this first sync
        // triggers no login check or icon change; a PAGE outside 0–3 is ignored by TabHost and
        // leaves every button unchecked.
        tabHost.setCurrentTab(CurrentPage);

        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
        RadioButton main_tab_shop = (RadioButton) findViewById(R.id.main_tab_shop);
        RadioButton main_tab_talk = (RadioButton) findViewById(R.id.main_tab_talk);
        RadioButton main_tab_shoppingcart = (RadioButton) findViewById(R.id.main_tab_shoppingcart);
        RadioButton main_tab_my = (RadioButton) findViewById(R.id.main_tab_my);
        if (CurrentPage == 0) {
            main_tab_shop.setChecked(true);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(false);
        } else if (CurrentPage == 1) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(true);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(false);
        } else if (CurrentPage == 2) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(true);
            main_tab_my.setChecked(false);
        } else if (CurrentPage == 3) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(true);
        }

        // Every check change first updates the "my" icon, then switches tabs. Cart and my need a
        // non-empty user id; without one, login opens and the tab is not switched, so the button
        // shows checked while the old tab stays visible until onResume re-syncs the buttons from
        // CurrentPage.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                setTabMyDrawable(checkedId);

                switch (checkedId) {
                    case R.id.main_tab_shop:
                        tabHost.setCurrentTabByTag(getResources().getString(R.string.tab_home));

                        //			这个方法能实现各个tab之间的切换
                        tabHost.setCurrentTab(0);

                        CurrentPage = 0;        //切换为0
                        break;
                    case R.id.main_tab_talk:
                        tabHost.setCurrentTabByTag(getResources().getString(R.string.tab_talk));

                        tabHost.setCurrentTab(1);
                        CurrentPage = 1;        //切换为1
                        break;
                    case R.id.main_tab_shoppingcart:
                        userInfoBean = myapp.readUserInfo();
                        // Starts empty, so missing user info is treated like a missing id and
                        // leads to login.
                        String user_id = "";
                        if (userInfoBean != null) {
                            user_id = userInfoBean.getUserId();
                        }
                        if (StringUtil.isEmpty(user_id)) {
                            Intent intent = new Intent(MainShopActivity.this, LoginShopActivity.class);
                            startActivity(intent);
                        } else {
                            tabHost.setCurrentTabByTag(getResources().getString(R.string.tab_shoppingcart));
                            tabHost.setCurrentTab(2);
                            CurrentPage = 2;
                        }

                        break;
                    case R.id.main_tab_my:
                        userInfoBean = myapp.readUserInfo();
                        // Reuses the variable declared in the cart case, because switch cases
                        // share one scope.
                        user_id = "";
                        if (userInfoBean != null) {
                            user_id = userInfoBean.getUserId();
                        }
                        if (StringUtil.isEmpty(user_id)) {
                            Intent intent = new Intent(MainShopActivity.this, LoginShopActivity.class);
                            startActivity(intent);
                        } else {
                            tabHost.setCurrentTabByTag(getResources().getString(R.string.tab_my));
                            tabHost.setCurrentTab(3);
                            CurrentPage = 3;        //切换为3
                        }

                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Picks the "my" icon: the off variant when another tab is chosen and the on variant when "my"
     * is chosen. Each comes in three families, one for each of the two recognised sex values and a
     * default for anything else.
     */
    private void setTabMyDrawable(int checkedId) {
        RadioButton main_tab_my = (RadioButton) findViewById(R.id.main_tab_my);
        Drawable drawable = null;
        int drawRes = 0;

        switch (checkedId) {
            case R.id.main_tab_shop:
            case R.id.main_tab_talk:
            case R.id.main_tab_shoppingcart:

                if (myapp.readUserInfo().getSex().equals("男")) {
                    drawRes = R.mipmap.tab_zhen_off;
                } else if (myapp.readUserInfo().getSex().equals("女")) {
                    drawRes = R.mipmap.tab_bengong_off;
                } else {
                    drawRes = R.mipmap.tab_denglu_off;
                }
                break;
            case R.id.main_tab_my:
                if (myapp.readUserInfo().getSex().equals("男")) {
                    drawRes = R.mipmap.tab_zhen_on;
                } else if(myapp.readUserInfo().getSex().equals("女")) {
                    drawRes = R.mipmap.tab_bengong_on;
                } else {
                    drawRes = R.mipmap.tab_denglu_on;
                }
                break;
        }

        drawable = getResources().getDrawable(drawRes);
        main_tab_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks MobPush for the registration id on each resume; the id is only logged when the
        // callback delivers it.
        MobPush.getRegistrationId(new MobPushCallback<String>() {

            @Override

            public void onCallback(String id) {

                //在该函数中获取到id

                Log.e("baby","RegistrationId:"+id);
            }

        });


        // JGApplication.nowpage is a one-time tab request from elsewhere; it is used once and
        // reset to -1. For example nowpage 2 sets CurrentPage to 2, the cart button is checked
        // below, and the listener then runs the login check and switches tabs.
        if (JGApplication.nowpage != -1) {
            CurrentPage = JGApplication.nowpage;
        }
        JGApplication.nowpage = -1;

        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
        RadioButton main_tab_shop = (RadioButton) findViewById(R.id.main_tab_shop);
        RadioButton main_tab_talk = (RadioButton) findViewById(R.id.main_tab_talk);
        RadioButton main_tab_shoppingcart = (RadioButton) findViewById(R.id.main_tab_shoppingcart);
        RadioButton main_tab_my = (RadioButton) findViewById(R.id.main_tab_my);
        // Unlike in setStatus, the listener is attached now, so each setChecked that changes a
        // button runs the listener's tab switch and icon update.
        if (CurrentPage == 0) {
            main_tab_shop.setChecked(true);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(false);


        } else if (CurrentPage == 1) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(true);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(false);
        } else if (CurrentPage == 2) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(true);
            main_tab_my.setChecked(false);
        } else if (CurrentPage == 3) {
            main_tab_shop.setChecked(false);
            main_tab_talk.setChecked(false);
            main_tab_shoppingcart.setChecked(false);
            main_tab_my.setChecked(true);
        }


        // An empty sex value counts as logged out: the "my" button shows the login label and the
        // message-count badge is hidden.
        if (StringUtil.isEmpty(myapp.readUserInfo().getSex())) {
            main_tab_my.setText("登录");
            Log.e("baby","啊哈？");
            tv_message_num.setVisibility(View.GONE);
        } else {
            // Uses the on variants only while "my" is checked, the same rule setTabMyDrawable
            // applies.
            int zhenRes = R.mipmap.tab_zhen_off;
            int bengongRes = R.mipmap.tab_bengong_off;
            int dengluRes = R.mipmap.tab_denglu_off;
            if (main_tab_my.isChecked()) {
                zhenRes = R.mipmap.tab_zhen_on;
                bengongRes = R.mipmap.tab_bengong_on;
                dengluRes = R.mipmap.tab_denglu_on;
            }
            if (myapp.readUserInfo().getSex().equals("男")) {

                Drawable drawable = getResources().getDrawable(zhenRes);

                main_tab_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            } else if (myapp.readUserInfo().getSex().equals("女")) {
                Drawable drawable = getResources().getDrawable(bengongRes);

                main_tab_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(dengluRes);

                main_tab_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }

        // Checks again by user id: missing info or an empty id also shows the login label and
        // hides the badge, even when a sex value is stored.
        if (myapp.readUserInfo() == null || myapp.readUserInfo().getUserId() == null || myapp.readUserInfo().getUserId().length() < 1) {
            main_tab_my.setText("登录");
            tv_message_num.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so JMessage no longer calls onEvent on a
        // destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the value, or "" when the key is absent, whereas getString would throw.
     */
    private static String checkString(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name)) {
            return jsonObject.getString(name);
        }
        return "";
    }

    /**
     * 消息事件
     *
     * @param event
     */
    public void onEvent(final MessageEvent event) {
        // Handles only custom messages whose target is "service". The "text" value
        // "refreshUserList" is ignored and "refreshDispMessage" starts a message fetch; any other
        // text is parsed as JSON. For example
        // {"type":"groupVerification","fromImUser":"u1","gid":123} looks up group 123 and stores
        // an invitation keyed "123G"; text that is not JSON throws a JSONException, which is
        // printed.
        final Message message = event.getMessage();

        //根据消息类型来进行相应的通知
        switch (message.getContentType()) {

            case custom:
                CustomContent customContent = (CustomContent) message.getContent();
                String merchantUserName = message.getTargetID();
                String msgType = customContent.getStringValue("text");

                if (merchantUserName.equals("service")) {
                    if (!msgType.equals("refreshUserList")) {
                        if (msgType.equals("refreshDispMessage")) {
                            //刷新消息列表
                            Console console = new Console();
                            // Passes a fresh Console; results come back through the task's
                            // progress handler.
                            new GetDispMessageAsyncTask(console).execute(100);
                        } else {
                            // groupVerification：邀请到群里
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(msgType);
                                String type = jsonObject.getString("type");
                                String fromImUser = jsonObject.getString("fromImUser");
                                final long gid = jsonObject.getLong("gid");
                                if (type.equals("groupVerification")) {
                                    JMessageClient.getGroupInfo(gid, new GetGroupInfoCallback() {

                                        @Override
                                        public void gotResult(int i, String s, GroupInfo groupInfo) {
                                            // A non-zero result code or missing group info drops
                                            // the invitation without notice.
                                            if (i != 0 || groupInfo == null) {
                                                return;
                                            }
                                            // Stores the avatar file path only when the avatar
                                            // name is non-empty and its file is available;
                                            // otherwise the entry has a null avatar.
                                            if (!"".equals(groupInfo.getAvatar()) && groupInfo.getAvatarFile() != null) {
                                                new FriendRecommendEntry(groupInfo.getGroupID(), gid + "G", groupInfo.getGroupName(), groupInfo.getGroupName(), groupInfo.getOwnerAppkey(), groupInfo.getAvatarFile().getPath(), gid + "G", "邀请你加入群", FriendInvitation.INVITED.getValue(), JGApplication.getUserEntry(), 0).save();
                                            } else {
                                                new FriendRecommendEntry(groupInfo.getGroupID(), gid + "G", groupInfo.getGroupName(), groupInfo.getGroupName(), groupInfo.getOwnerAppkey(), null, gid + "G", "邀请你加入群", FriendInvitation.INVITED.getValue(), JGApplication.getUserEntry(), 0).save();
                                            }
                                            // 刷新（小红点和数量）好友管理页面
                                            SharePreferenceManager.setCachedNewFriendNum(SharePreferenceManager
                                                    .getCachedNewFriendNum() + 1);
                                            // Subscribers tell apart string events by their
                                            // content, so the cached count is raised first and
                                            // then this exact string is posted to refresh the
                                            // badge.
                                            EventBus.getDefault().post("刷新小红点和数量");
                                        }

                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the stored user id to the remove-all-pushes endpoint; GetDispMessageAsyncTask starts
     * it after every successful fetch.
     */
    public class RemovePushAllAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String msg;
        String jsonStr;
        Console console;

        public RemovePushAllAsyncTask(Console console) {
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... params) {

            Map<String, String> map = new HashMap<>();
            map.put("userId", (String) console.get(MainShopActivity.this, "USER"));

            // The outcome comes through the Callback, which passes it to onProgressUpdate with
            // publishProgress(true or false); the null return and onPostExecute carry no result.
            NetworkConnection.getNetworkConnection(MainShopActivity.this).post("removeTag", "https://api.shop.example/dispMessage.do?method=removePushAll", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    publishProgress(true);
                }

            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On failure, shows the stored network-error text as a toast and stops.
            if (!values[0]) {
                ToastUtil.shortToast(MainShopActivity.this, msg);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.getBoolean("success")) {

                } else {
                    msg = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Fetches new pushed display messages for the stored user, saves the ones not already stored
     * locally, opens or refreshes the "yulexiaoxi" conversation with the newest title, tells the
     * conversation list to refresh, and then starts RemovePushAllAsyncTask.
     */
    public class GetDispMessageAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String msg;
        String jsonStr;
        Console console;

        public GetDispMessageAsyncTask(Console console) {
            this.console = console;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", (String) console.get(MainShopActivity.this, "USER"));

            NetworkConnection.getNetworkConnection(MainShopActivity.this).post("dispmessageTag", "https://api.shop.example/dispMessage.do?method=newPush", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    System.out.println("获取消息列表json&&&&&&&&&&&&&&&&&&&&&"+jsonStr);
                    publishProgress(true);
                }

            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (!values[0]) {
                ToastUtil.shortToast(MainShopActivity.this, msg);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.getBoolean("success")) {
                    // Emptied first, so the list holds only this response's new messages.
                    dispMessages.clear();
                    JSONArray data = jsonObject.getJSONArray("data");
                    Console console = new Console();
                    for (int i = 0; i < data.length(); i++) {
                        DispMessage dispMessage = new DispMessage();
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        // 检测是否有重复数据(根据消息id去判断)
                        if (console.queryDispMessageByMessageId(jsonObject1.getString("messageId")) == null) {
                            dispMessage.setTitle(jsonObject1.getString("title"));
                            // Only coverUrl is optional; any other missing key throws and ends the
                            // loop, leaving the items before it already saved.
                            dispMessage.setCoverUrl(StringUtil.optStringOrEmpty(jsonObject1, "coverUrl"));
                            dispMessage.setCreateTime(jsonObject1.getString("createTime"));
                            dispMessage.setDispMessageType(jsonObject1.getString("dispMessageType"));
                            dispMessage.setDispUserId(jsonObject1.getString("dispUserId"));
                            dispMessage.setMessageId(jsonObject1.getString("messageId"));
                            dispMessage.save();
                            dispMessages.add(dispMessage);
                        }
                    }
                    if(dispMessages.size()!=0){
                        // Sorts by createTime compared as strings, greatest first, so index 0 is
                        // taken as the newest message.
                        Collections.sort(dispMessages, new Comparator<DispMessage>() {
                            @Override
                            public int compare(DispMessage o1, DispMessage o2) {
                                return o2.getCreateTime().compareTo(o1.getCreateTime());
                            }
                        });

                        // Creates the single conversation "yulexiaoxi", builds a text message from
                        // the newest title, and posts a createConversation event carrying the
                        // conversation.
                        Conversation
                                singleConversation = Conversation.createSingleConversation("yulexiaoxi");
                        JMessageClient.createSingleTextMessage("yulexiaoxi", dispMessages.get(0).getTitle());
                        EventBus.getDefault().post(new Event.Builder().setType(EventType.createConversation).setConversation(singleConversation).build());
                    }

                    // Posted on every successful response, even when no new message arrived.
                    EventBus.getDefault().post("刷新会话列表页");

                    // Chained after a successful fetch only; a failed request or a false success
                    // flag skips it.
                    new RemovePushAllAsyncTask(console).execute(100);
                } else {
                    msg = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
