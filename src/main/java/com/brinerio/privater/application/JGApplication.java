/*
 * Application object that starts the app's SDKs when the process starts, keeps process-wide state
 * in static and instance fields for the screens, and stores the logged-in user's profile in the
 * "userinfo" SharedPreferences file. onCreate registers this object for JMessage events, queues a
 * handler message that grants the Mob privacy policy and sets a push alias when a stored userId
 * exists, and then starts push, crash reporting, the databases, maps, IM, image picking and update
 * checks. JMessage events arrive in onEventMainThread (login-state changes, which clear the stored
 * profile and show a forced-logout dialog) and in onEvent (friend invitations saved as
 * FriendRecommendEntry rows). Activity lifecycle callbacks count started activities so that each
 * return from the background posts device statistics. setPasswordAsyncTask fetches the user's
 * private-password groups and saves them as PrivaterFriend rows.
 */
package com.brinerio.privater.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.app.Application;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.fragment.ConversationListFragment;
import com.brinerio.privater.database.ConversationEntry;
import com.brinerio.privater.database.FriendEntry;
import com.brinerio.privater.database.FriendRecommendEntry;
import com.brinerio.privater.database.UserEntry;
import com.brinerio.privater.entity.FriendInvitation;
import com.brinerio.privater.entity.NotificationClickEventReceiver;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.location.service.LocationService;
import com.brinerio.privater.pickerimage.utils.StorageUtil;
import com.brinerio.privater.shop.activity.LoginShopActivity;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.shop.activity.TabMyActivity;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.db.greendao.gen.DaoMaster;
import com.brinerio.privater.shop.db.greendao.gen.DaoSession;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.DeviceUtils;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.FileHelper;
import com.brinerio.privater.utils.OKHttpUpdateHttpService;
import com.brinerio.privater.utils.SharePreferenceManager;
import com.brinerio.privater.utils.imagepicker.GlideImageLoader;
import com.brinerio.privater.utils.imagepicker.ImagePicker;
import com.brinerio.privater.utils.imagepicker.view.CropImageView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * Most shared state is static, so screens reach it without a reference to the application;
 * instance state is reached through getInstance, which only returns the real object after onCreate
 * has stored it.
 */
public class JGApplication extends Application {

    /**
     * Keys for Intent extras and bundles that screens pass to each other; sender and receiver must
     * use the same constant.
     */
    public static final String TARGET_ID = "targetId";
    public static final String GROUP_ID = "groupId";
    public static final String NAME = "name";
    public static final String POSITION = "position";
    public static final String CONV_TITLE = "conv_title";
    public static final String MEMBERS_COUNT = "membersCount";
    public static final String GROUP_NAME = "groupName";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String NOTENAME = "notename";
    public static final String SEARCH_AT_APPKEY = "search_at_appkey";
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";
    public static final String DELETE_MODE = "deleteMode";
    public static final String ATALL = "atall";
    public static final String ATUSER = "atuser";
    public static final String MsgIDs = "msgIDs";
    public static final String DRAFT = "draft";
    public static final String VERSION = "2.0.0";
    public static String NEWS_SPOT = "SPOTS-575788";

    /**
     * Both are set by getAndroiodScreenProperty during onCreate: width in physical pixels and
     * screenWidth in dp, so a 1080 px screen at density 3.0 gives width 1080 and screenWidth 360.
     */
    public int screenWidth;
    public int width;
    /**
     * Assigned at the start of onCreate; getInstance falls back to constructing a bare object only
     * while this is still null.
     */
    private static JGApplication instance = null;

    private static final String JCHAT_CONFIGS = "JChat_configs";
    /**
     * Static maps and lists shared by chat screens; they live for the whole process and are never
     * cleared by this class.
     */
    public static Map<Long, Boolean> isAtMe = new HashMap<>();
    public static Map<Long, Boolean> isAtall = new HashMap<>();
    public static List<Message> forwardMsg = new ArrayList<>();
    public static String currentPassword;
    private Dialog dialog;
    //登录开关
    public static long registerOrLogin = 1;

    /**
     * Created once in onCreate with the application context and kept static so any screen can
     * start or stop location updates without its own context.
     */
    public static LocationService locationService;
    /**
     * Created eagerly in onCreate; getConnectionManager rebuilds it only if it is null.
     */
    private HttpConnectionManager mConnectionManager;
    /**
     * Set from outside; onEventMainThread finishes its task when the login state changes.
     */
    public MainActivity mainActivity;

    /**
     * Request and result codes for startActivityForResult; a request code must be matched against
     * its own result code, because some values here repeat across groups (for example 4 and 2 also
     * appear as message-type codes).
     */
    public static final int RESULT_CODE_SELECT_FRIEND = 23;

    public static final int REQUEST_CODE_SEND_LOCATION = 24;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int RESULT_CODE_SEND_FILE = 27;


    public static final int REQUEST_CODE_AT_MEMBER = 30;
    public static final int RESULT_CODE_AT_MEMBER = 31;
    public static final int RESULT_CODE_AT_ALL = 32;
    public static final int SEARCH_AT_MEMBER_CODE = 33;

    public static final int RESULT_CODE_ME_INFO = 20;

    /**
     * Relative paths under the sdcard folder; setPicturePath rewrites PICTURE_DIR to add an appKey
     * subfolder.
     */
    public static String PICTURE_DIR = "sdcard/Privater/pictures/";
    public static String FILE_DIR = "sdcard/Privater/recvFiles/";
    public static String VIDEO_DIR = "sdcard/Privater/sendFiles/";


    /**
     * Codes for the chat input actions (photo, location, video, voice, image, file, business
     * card); they share values with some request codes, so they are compared only with each other.
     */
    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int TAKE_LOCATION = 3;
    public static final int TACK_VIDEO = 5;
    public static final int TACK_VOICE = 6;
    public static final int IMAGE_MESSAGE = 1;
    public static final int FILE_MESSAGE = 4;
    public static final int BUSINESS_CARD = 7;
    public static final int ON_GROUP_EVENT = 3004;

    public static List<GroupInfo> mGroupInfoList = new ArrayList<>();
    public static List<UserInfo> mFriendInfoList = new ArrayList<>();
    public static List<UserInfo> mSearchGroup = new ArrayList<>();
    public static List<UserInfo> mSearchAtMember = new ArrayList<>();
    public static List<Message> ids = new ArrayList<>();

    public static List<UserInfo> alreadyRead = new ArrayList<>();
    public static List<UserInfo> unRead = new ArrayList<>();

    public static List<String> forAddGroup = new ArrayList<>();
    /**
     * Starts at -1; the odd spacing parses as the assignment of negative one.
     */
    public static int nowpage =- 1;
    /**
     * initImagePicker reads this value once during onCreate, so a later change does not alter the
     * picker's limit unless the picker is configured again.
     */
    public static int maxImgCount; //允许选择图片最大数

    /**
     * context and mContext both hold the application context from onCreate and stay null until it
     * runs.
     */
    public static Context context;

    public static Context mContext;
    public static final int START_YEAR = 1900, END_YEAR = 2050;
    public int pushId;
    private Boolean cartFlag=false;
    /**
     * Set by initDreenDao during onCreate; getDaoSession returns null before then.
     */
    private DaoSession daoSession;

    public static final int RESULT_BUTTON = 2;


    public static  final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;



    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;

    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REQUEST_CODE_CROP_PICTURE = 18;


    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;




    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;




    public boolean isWXpay;
    public Toast mToast;
    public String userId;

    public List<String> stringList = null;
    public List<String> stringList1 = null;
    public String password;
    public Intent intent;
    public Activity activity;
    public ConversationListFragment conversationListFragment;
    public MainShopActivity mainShopActivity;
    /**
     * Starts true so that the first activity start counts as coming to the foreground and sends
     * statistics.
     */
    private Boolean isRunInBackground = true; //默认在后台运行
    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int appCount = 0;


    static {
        // The static block runs when the class loads, before onCreate, so every SmartRefreshLayout
        // created later gets this classic header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each new header gets a white primary color with black as the accent color.
                layout.setPrimaryColorsId(R.color.colorWhite, android.R.color.black);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                // Sets the footer's arrow and progress icon size to 20.
                footer.setDrawableSize(20);
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {

        // super.onCreate must run first because the base Application class belongs to the
        // ActiveAndroid library.
        super.onCreate();
        // Stored before anything else so that code running during the rest of onCreate can call
        // getInstance and get this object.
        instance = this;

        // Glide keeps its request on this resource id instead of the view's plain tag, so adapters
        // can still use setTag on the same views.
        ViewTarget.setTagId(R.id.glide_tag);

        // Registered before any activity starts so appCount sees every onActivityStarted and
        // onActivityStopped.
        initBackgroundCallBack();

        //使用空的VmPolicy，不再检查file:// URI的暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Registration makes JMessage deliver events to onEventMainThread and onEvent on this
        // object.
        JMessageClient.registerEventReceiver(this);
        context = getApplicationContext();
        mContext = getApplicationContext();


        // The callback runs on the main looper only after onCreate returns, because
        // sendEmptyMessage queues it; by then SharePreferenceManager and JMessage have been
        // initialized further down.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                MobSDK.submitPolicyGrantResult(true, null);

                // readUserInfo builds a new bean with empty-string defaults, so a logged-out user
                // shows up as an empty userId rather than null.
                if(readUserInfo() != null) {
                    UserInfoBean userInfoBean = readUserInfo();
                    //判断用户是否是登出状态
                    if (StringUtil.isNotEmpty(userInfoBean.getUserId())) {
                        // setPush first asks JMessage for the global do-not-disturb setting and
                        // only sets the imUser as the MobPush alias when that setting is off.
                        setPush(readUserInfo().getImUser());
                    }
                }
                return false;
            }
        });
        handler.sendEmptyMessage(0);
        // 初始化推送
        pushMessage();

        // Bugly crash reporting starts with debug output off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        mConnectionManager = new HttpConnectionManager(this);

        // 获取手机屏幕宽高
        getAndroiodScreenProperty();
        // Opens the greenDAO database for the shop module; getDaoSession hands out the session
        // made here.
        initDreenDao();

        StorageUtil.init(context, null);
        // Any MobLink scene that restores the app opens MainShopActivity.
        MobLink.setRestoreSceneListener(new SceneListener());

        Fresco.initialize(getApplicationContext());
        //百度地图初始化
        SDKInitializer.initialize(getApplicationContext());
        //初始化LocationService
        locationService = new LocationService(getApplicationContext());
        //极光IM初始化
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(false);
        // SharePreferenceManager must be set up before its cached values are read, as in
        // setPicturePath and the login-state handler.
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
        //初始化聊天
        JMessageClient.setNotificationFlag(Integer.MIN_VALUE);

        NotificationClickEventReceiver notificationClickEventReceiver = new NotificationClickEventReceiver(getApplicationContext());

        //图片选择
        initImagePicker();



        // ActiveAndroid only knows the model classes listed here; a new table model must be added
        // to this list before it can be saved or queried.
        Configuration.Builder configBuilder=new Configuration.Builder(this);
        configBuilder.addModelClasses(PrivaterUser.class,PrivaterFriend.class,ConversationEntry.class,FriendEntry.class,FriendRecommendEntry.class,UserEntry.class);
        ActiveAndroid.initialize(configBuilder.create());

        // Update checks are set up after the databases and SDKs above.
        checkVersion();


        AppException.getInstance().init(getApplicationContext());
    }

    /**
     * Configures XUpdate to POST the current version name with from=android on any network,
     * without automatic mode or silent install, using the OkHttp-based service; the failure
     * listener only reads the error code.
     */
    private void checkVersion(){
        String currentSystemVersion = getAppVersionName(getApplicationContext());
        XUpdate.get()
                .isWifiOnly(false)                                            //不限于wifi下检查版本更新
                .isGet(false)                                               //使用post请求检查版本
                .isAutoMode(false)// 非自动模式

                .param("from", "android")
                .param("version",currentSystemVersion)
                //设置版本更新出错的监听
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        error.getCode();
                    }
                })
                .supportSilentInstall(false)                                 //不支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(this);
    }
    /**
     * Configures the shared ImagePicker once per process: Glide loader, camera button, rectangular
     * crop, and the selection limit taken from maxImgCount at this moment.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is 800 by 800 pixels and the saved file is 1000 by 1000, so a cropped
        // area is scaled up when it is written out.
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素


    }

    /**
     * Changes the picture folder only when the appKey differs from the cached one, e.g. "abc"
     * makes PICTURE_DIR "sdcard/Privater/pictures/abc/"; with an equal appKey both the cache and
     * PICTURE_DIR stay as they are.
     */
    public static void setPicturePath(String appKey) {
        if (!SharePreferenceManager.getCachedAppKey().equals(appKey)) {
            SharePreferenceManager.setCachedAppKey(appKey);
            PICTURE_DIR = "sdcard/Privater/pictures/" + appKey + "/";
        }
    }


    /**
     * Looks up the local user row by the current JMessage user's name and appKey, so a JMessage
     * user must be logged in for getMyInfo to return one.
     */
    public static UserEntry getUserEntry() {
        return UserEntry.getUser(JMessageClient.getMyInfo().getUserName(), JMessageClient.getMyInfo().getAppKey());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android only calls onTerminate in emulated environments, so this dispose does not run
        // when a real device kills the process.
        ActiveAndroid.dispose();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }

    //登陆后设置imuser
    public String getPrivateUserId(){ return userId;}
    /**
     * Holds the private userId set after login; getPrivateUserId returns it, and it is null until
     * set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    //设置cartFlag
    public Boolean getCartFlag() {
        return cartFlag;
    }
    /**
     * The cart flag lives only in memory and resets to false when the process restarts.
     */
    public void setCartFlag(Boolean cartFlag) {
        this.cartFlag = cartFlag;
    }

    /**
     * Every restored scene, whatever it holds, is sent to MainShopActivity; completeRestore and
     * notFoundScene do nothing.
     */
    class SceneListener implements RestoreSceneListener {

        @Override
        public Class<? extends Activity> willRestoreScene(Scene scene) {
            return MainShopActivity.class;
        }

        @Override
        public void completeRestore(Scene scene) {

        }


        @Override
        public void notFoundScene(Scene scene) {

        }

    }

    //初始化数据库
    private void initDreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade, so
        // data in "xhmessage.db" is lost whenever the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "xhmessage.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }



    /**
     * Returns the object stored by onCreate; if called before that, it constructs a plain instance
     * with no base context attached and stores it in instance.
     */
    public static JGApplication getInstance() {
        if (instance == null) {
            instance = new JGApplication();
        }
        return instance;
    }

    /**
     * Returns the shared manager, creating one on this application if the field is still null.
     */
    public HttpConnectionManager getConnectionManager() {
        if (mConnectionManager == null) {
            mConnectionManager = new HttpConnectionManager(this);
        }
        return mConnectionManager;
    }

    //获取当前程序版本名
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * True when there is an active network that is connected or connecting; false when there is no
     * active network at all.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return !(activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting());
    }

    /**
     * Reuses one Toast so rapid calls replace the shown text instead of queuing several toasts;
     * the first call creates it with null text and sets the message afterwards.
     */
    public void showToast(String msg) {
        if (mToast == null)


        {
            mToast = Toast.makeText(this.getApplicationContext(), null, Toast.LENGTH_SHORT);
            mToast.setText(msg);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER_VERTICAL, 1, Gravity.CENTER);
        mToast.show();
    }

    /**
     * commit writes to disk synchronously on the calling thread, so a following getCpsCode sees
     * the new value.
     */
    public void setCpsCode(String cpsCode) {
        SharedPreferences msharedPreferences = this.getSharedPreferences("cpscode", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdite = msharedPreferences.edit();
        mEdite.putString("cpscode", cpsCode);
        mEdite.commit();
    }

    /**
     * Returns null when no code has been stored.
     */
    public String getCpsCode() {
        SharedPreferences msharedPreferences = this.getSharedPreferences("cpscode", Context.MODE_PRIVATE);
        String cpsCode = msharedPreferences.getString("cpscode", null);
        return cpsCode;
    }

    //个人信息
    public void saveUserInfo(UserInfoBean bean) {
        SharedPreferences msharedPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdite = msharedPreferences.edit();
        mEdite.putString("imUser", bean.getImUser());
        mEdite.putString("imPassword", bean.getImPassword());
        mEdite.putString("userId", bean.getUserId());
        mEdite.putString("name", bean.getName());
        mEdite.putString("src", bean.getSrc());
        mEdite.putString("width", bean.getWidth());
        mEdite.putString("height", bean.getHeight());
        mEdite.putString("phone", bean.getPhone());
        mEdite.putString("password", bean.getPassword());
        mEdite.putString("sex", bean.getSex());
        mEdite.putString("headImgSrc",bean.getHeadImgSrc());
        mEdite.commit();
    }

    /**
     * Always returns a new bean; any key never written reads back as the empty string, so callers
     * check emptiness rather than null.
     */
    public UserInfoBean readUserInfo() {
        SharedPreferences msharedPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String imUser = msharedPreferences.getString("imUser", "");

        String imPassword = msharedPreferences.getString("imPassword", "");
        String userId = msharedPreferences.getString("userId", "");
        String name = msharedPreferences.getString("name", "");
        String src = msharedPreferences.getString("src", "");
        String width = msharedPreferences.getString("width", "");
        String height = msharedPreferences.getString("height", "");
        String phone = msharedPreferences.getString("phone", "");
        String password = msharedPreferences.getString("password", "");
        String sex = msharedPreferences.getString("sex", "");
        String headImgSrc=msharedPreferences.getString("headImgSrc","");
        UserInfoBean bean = new UserInfoBean();
        bean.setImUser(imUser);
        bean.setImPassword(imPassword);
        bean.setUserId(userId);
        bean.setName(name);
        bean.setSrc(src);
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setPhone(phone);
        bean.setPassword(password);
        bean.setSex(sex);
        bean.setHeadImgSrc(headImgSrc);
        return bean;
    }

    //清空个人信息
    public void clearUserInfo() {
        SharedPreferences msharedPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdite = msharedPreferences.edit();
        mEdite.putString("imUser", "");
        mEdite.putString("imPassword", "");
        mEdite.putString("userId", "");
        mEdite.putString("name", "");
        mEdite.putString("src", "");
        mEdite.putString("width", "");
        mEdite.putString("height", "");
        mEdite.putString("phone", "");
        mEdite.putString("password", "");
        mEdite.putString("sex", "");
        mEdite.putString("headImgSrc", "");
        mEdite.commit();
        unPush();
    }

    // 获取屏幕宽高
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;

        int densityDpi = dm.densityDpi;
        screenWidth = (int) (width / density);// 屏幕宽度(dp)
    }

    // 推送消息添加接受的参数
    public void pushMessage() {
        MobPush.addPushReceiver(new MobPushReceiver() {

            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
                Log.e("baby", "MobPushCustomMessage:" + message);
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                Log.e("baby", "MobPushNotifyMessage:" + message);

            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {

            }

            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                System.out.println(alias);
            }
        });
    }

    /** 未开启全局免打扰时，设置推送别名
     *
     * @param alias
     */
    public void setPush(final String alias) {
        JMessageClient.getNoDisturbGlobal(new IntegerCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Integer integer) {
                if (responseCode == 0) {
                    if (integer.intValue() != 1) {
                        MobPush.setAlias(alias);
                    }
                }
            }
        });
    }

    /**
     * Deletes the alias so pushes addressed to it no longer reach this device.
     */
    public void unPush() {
        MobPush.deleteAlias();
    }


    /**
     * Package-private field behind the getter and setter below; nothing in this class fills it.
     */
    String privatePassword;
    public String getPrivatePassword() {
       return privatePassword;
    }
    public void setPrivatePassword(String privatePassword) {
        this.privatePassword = privatePassword;
    }

    /**
     * Called by setPasswordAsyncTask once all returned entries have been saved.
     */
    public interface GetPasswordCallBack {
        void callBack();

    }

    /**
     * Sends the stored userId, parses the reply with Gson, and for each entry saves a
     * PrivaterFriend holding the member list, groups, end date, password, run flag and code; the
     * callback fires only after a successful reply with success true, never on network failure or
     * success false.
     */
    public void setPasswordAsyncTask(final GetPasswordCallBack gpcb) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", readUserInfo().getUserId());

        // The anonymous Handler binds to the calling thread's looper, so this method must be
        // called from a thread with a looper, such as the main thread.
        HttpConnectionManager.getManager().asynRequest("https://server.example/user.do?method=getPrivatePassword", params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    PrivatePasswordUser privatePasswordUser;
                    Gson gson = new Gson();
                    // Gson fills fields by name, so the JSON keys must match the field names of
                    // PrivatePasswordUser and its nested beans, for example "isRun".
                    privatePasswordUser = gson.fromJson(msg.obj.toString(), PrivatePasswordUser.class);
                    if (privatePasswordUser.isSuccess()) {
                        for (int i = 0; i < privatePasswordUser.getData().size(); i++) {
                            PrivatePasswordUser.DataBean privatePassworddataBean = privatePasswordUser.getData().get(i);

                            String password, endDate, code;
                            boolean isRun;
                            List<String> groupList;
                            List<JSONObject> list = new ArrayList<>();

                            password = privatePassworddataBean.getPassword();
                            endDate = privatePassworddataBean.getEndDate();
                            isRun = privatePassworddataBean.isIsRun();
                            code = privatePassworddataBean.getCode();
                            List<PrivatePasswordUser.DataBean.UserListBean> userList = privatePassworddataBean.getUserList();
                            try {
                                // A JSONException stops the loop over this entry's remaining
                                // users, but users already added stay in the list and are still
                                // saved.
                                for (int j = 0; j < userList.size(); j++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("imUser", userList.get(j).getImUser());
                                    // dispLogo is stored only when dispTitle is present, so a logo
                                    // without a title is dropped.
                                    if (userList.get(j).getDispTitle() != null) {
                                        //如果设置了备注和头像，把备注和头像也存进去
                                        jsonObject.put("dispTitle", userList.get(j).getDispTitle());
                                        jsonObject.put("dispLogo", userList.get(j).getDispLogo());
                                    }
                                    list.add(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            groupList = privatePassworddataBean.getGroupList();
                            PrivaterFriend privaterFriend;
                            Console console = new Console();
                            // The first PrivaterFriend with this password is updated in place;
                            // with none a new row is made, so repeated syncs do not add duplicates
                            // for the same password.
                            if (console.queryPrivaterFriend(password).size() != 0) {
                                privaterFriend = console.queryPrivaterFriend(password).get(0);
                            } else
                                privaterFriend = new PrivaterFriend();

                            privaterFriend.setFriends(list);
                            privaterFriend.setGroups(groupList);
                            privaterFriend.setEndDate(endDate);
                            privaterFriend.setPassword(password);
                            privaterFriend.setRun(isRun);

                            // Concatenating with the empty string turns the stored userId into a
                            // String whatever the getter returns.
                            privaterFriend.setUserId("" + readUserInfo().getUserId());

                            privaterFriend.setCode(code);

                            privaterFriend.save();

                        }

                        if(gpcb!=null){
                            gpcb.callBack();
                        }
                    }
                }
            }
        });
    }

    // 登录状态变化（如账号在其他设备登录）时的处理
    public void onEventMainThread(LoginStateChangeEvent event) {
        if (mainActivity != null) {
            mainActivity.finishAndRemoveTask();
        }
        // 从资讯入口启动时没有商城主页，提示框显示在当前界面上
        final Activity host = mainShopActivity != null ? mainShopActivity : activity;
        if (mainShopActivity != null) {
            mainShopActivity.clickmain_tab_shop();
            // Relaunching the shop's own intent with CLEAR_TOP and NEW_TASK brings it to the front
            // and closes the activities above it.
            Intent log = mainShopActivity.getIntent();
            log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(log);
        }

        final LoginStateChangeEvent.Reason reason = event.getReason();
        final UserInfo myInfo = event.getMyInfo();
        // The username and avatar path are cached before JMessage logout so a login screen can
        // still show them; the avatar file is used if present, otherwise FileHelper's path for
        // that username.
        if (null != myInfo) {
            File avatar = myInfo.getAvatarFile();
            String path;
            if (avatar != null && avatar.exists()) {
                path = avatar.getAbsolutePath();
            } else {
                path = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(path);
            JMessageClient.logout();
        }
        switch (reason) {
            case user_logout:
                // When no userId is stored, the user is already logged out in the app, so the
                // profile is not cleared again and no dialog is shown.
                if (StringUtil.isEmpty(readUserInfo().getUserId())) {
                    return;
                }
                Console console = new Console();
                PrivaterUser privaterUser = null;
                // When the "USER" key is stored, the first matching PrivaterUser is deleted, or a
                // fresh empty one if none matches; when the key is missing, deleteUser receives
                // null.
                if (console.get(getApplicationContext(), "USER") != null) {
                    List<PrivaterUser> privaterUserList = console.queryPrivaterUser((String) console.get(getApplicationContext(), "USER"));
                    if (privaterUserList.size() > 0) {
                        privaterUser = privaterUserList.get(0);
                    } else
                        privaterUser = new PrivaterUser();
                }
                console.deleteUser(context, privaterUser);
                // Clears the stored profile and, through unPush, the push alias.
                clearUserInfo();
                // These flags tell TabMyActivity to reload the profile and order count the next
                // time it shows.
                TabMyActivity.isReLoad = true;

                TabMyActivity.isLoadOrderCount = true;

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // After clearUserInfo above the stored userId is empty, so any click
                        // dismisses the dialog unless a login has stored a new id in the meantime.
                        if (StringUtil.isEmpty(readUserInfo().getUserId())) {
                            dialog.dismiss();
                        }
                        switch (v.getId()) {
                            case R.id.jmui_commit_btn:
                                dialog.dismiss();
                                Intent intent = new Intent(host, LoginShopActivity.class);
                                host.startActivity(intent);
                                break;
                            case R.id.jmui_cancel_btn:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }

                    }

                };
                // Kept in a field so the click listener can dismiss it.
                dialog = DialogCreator.createLogoutStatusDialog(host, "您的账号在其他设备上登陆\n您被迫下线了", listener);
                DisplayMetrics size = JGApplication.this.getResources().getDisplayMetrics();
                int width = size.widthPixels;
                // The dialog is 80 percent of the screen width, e.g. 1080 px gives 864 px, with
                // its height wrapping the content.
                dialog.getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                // Touching outside does not close it, so the user has to press one of the two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Only invite_received does any work; accepted, declined and deleted contact events fall
     * through and are ignored.
     */
    public void onEvent(ContactNotifyEvent event) {
        final UserEntry user = getUserEntry();
        final String reason = event.getReason();
        final String username = event.getFromUsername();
        final String appKey = event.getfromUserAppKey();
        switch (event.getType()) {
            case invite_received:
                // A pending invitation from the same username in INVITED state ends handling
                // early, so a repeated invitation does not add a second entry or raise the count
                // again; a null user skips this check.
                if (null != user) {
                    //防止已经通过邀请，点击通知别人邀请而再次添加的bug
                    List<FriendRecommendEntry> entries = user.getRecommends();
                    for (FriendRecommendEntry entry : entries) {
                        if (entry.getUsername().equals(username)) {
                            if (entry.state.equals(FriendInvitation.INVITED.getValue())) {
                                return;
                            }
                        }
                    }
                }
                // The user lookup is asynchronous and runs on JMessage's callback; any non-zero
                // status drops the invitation silently.
                JMessageClient.getUserInfo(username, appKey, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int status, String desc, UserInfo userInfo) {
                        if (status == 0) {
                            String displayName = userInfo.getNickname();

                            // An empty nickname falls back to the username for the display name.
                            if (TextUtils.isEmpty(displayName)) {
                                displayName = userInfo.getUserName();
                            }
                            FriendRecommendEntry entry = FriendRecommendEntry.getEntry(user, username, appKey);
                            if (null == entry) {
                                // With an avatar the entry uses the nickname-based display name
                                // and the avatar file path; without one it stores a null path and
                                // the raw username as display name.
                                if (userInfo.getAvatar() != null) {
                                    File avatarFile = userInfo.getAvatarFile();
                                    String avatarPath = avatarFile != null ? avatarFile.getPath() : null;
                                    entry = new FriendRecommendEntry(userInfo.getUserID(), username, userInfo.getNotename(), userInfo.getNickname(), appKey, avatarPath, displayName, reason, FriendInvitation.INVITED.getValue(), user, 0);
                                } else {
                                    entry = new FriendRecommendEntry(userInfo.getUserID(), username, userInfo.getNotename(), userInfo.getNickname(), appKey, null, username, reason, FriendInvitation.INVITED.getValue(), user, 0);
                                }
                            } else {
                            	// An entry that already exists is set back to INVITED with the new
                            	// reason, so a declined or accepted entry shows as pending again.
                            	entry.state = FriendInvitation.INVITED.getValue();
                            	entry.reason = reason;
                            }
                            entry.save();
                            //更新小红点和数量
                            SharePreferenceManager.setCachedNewFriendNum(SharePreferenceManager.getCachedNewFriendNum() + 1);
                            EventBus.getDefault().post("刷新小红点和数量");
                        }
                    }
                });
                break;
            case invite_accepted:
                break;
            case invite_declined:
                break;
            case contact_deleted:
                break;

            default:
                break;
        }
    }

    /**
     * Gson target for the private-password reply: a success flag, a total count, and one DataBean
     * per password group.
     */
    private static class PrivatePasswordUser {

        private boolean success;
        private int totalProperty;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTotalProperty() {
            return totalProperty;
        }

        public void setTotalProperty(int totalProperty) {
            this.totalProperty = totalProperty;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One password group: password, end date, run flag, code, member list and group id list.
         */
        public static class DataBean {

            private String password;
            private String endDate;
            private boolean isRun;
            private String code;
            private List<UserListBean> userList;
            private List<String> groupList;

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public boolean isIsRun() {
                return isRun;
            }

            public void setIsRun(boolean isRun) {
                this.isRun = isRun;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public List<UserListBean> getUserList() {
                return userList;
            }

            public void setUserList(List<UserListBean> userList) {
                this.userList = userList;
            }

            public List<String> getGroupList() {
                return groupList;
            }

            public void setGroupList(List<String> groupList) {
                this.groupList = groupList;
            }

            /**
             * One member of a password group: the IM username plus an optional display title and
             * logo.
             */
            public static class UserListBean {

                private String imUser;
                private String dispTitle;
                private String dispLogo;

                public String getImUser() {
                    return imUser;
                }

                public void setImUser(String imUser) {
                    this.imUser = imUser;
                }

                public String getDispTitle() {
                    return dispTitle;
                }

                public void setDispTitle(String dispTitle) {
                    this.dispTitle = dispTitle;
                }

                public String getDispLogo() {
                    return dispLogo;
                }

                public void setDispLogo(String dispLogo) {
                    this.dispLogo = dispLogo;
                }
            }
        }
    }

    /**
     * Keeps appCount in step with started activities: it rises in onActivityStarted and falls in
     * onActivityStopped, and the app counts as in the background only when it reaches zero.
     */
    private void initBackgroundCallBack() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // With A started (1), B started (2), A stopped (1) and B stopped (0), only the
                // last stop calls leaveApp.
                appCount--;
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                // Only the start that follows a stay in the background calls back2App, so moving
                // between activities does not send statistics again.
                if (isRunInBackground) {
                    back2App(activity);
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityResumed(Activity activity) { // 程序在前台
                // Tracks the most recently resumed activity; the login-state handler uses it as
                // the dialog host when MainShopActivity is not set.
                JGApplication.this.activity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });

    }

    //程序后台到前台执行
    private void back2App(Activity activity) {
        isRunInBackground = false;
        // Each return to the foreground starts one upload on the AsyncTask executor.
        new SubmitStatisticsAsyncTask().execute(100);
    }

    //程序从前台到后台执行
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
    }

    //回到前台时提交的统计
    public class SubmitStatisticsAsyncTask extends AsyncTask<Integer,Boolean,String>{
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            //提交统计信息
            Map params = new HashMap();
            // The value from DeviceUtils is sent under the key deviceOnlyCodeMd5 together with the
            // platform type and the app version name.
            String deviceId = DeviceUtils.getUniqueId(JGApplication.this.getApplicationContext());
            String versionString = getAppVersionName(JGApplication.this.getApplicationContext());
            params.put("deviceOnlyCodeMd5", deviceId);
            params.put("deviceType", "ANDROID");
            params.put("version", versionString);
            NetworkConnection.getNetworkConnection(JGApplication.this.getApplicationContext()).postValues(null, "https://server.example/userStatistics.do?method=info", params, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // msg is written from the network callback thread, after doInBackground has
                    // already returned.
                    msg = "提交失败";
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String resultString = response.body().string();
                    //提交的结果
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }
    }

    //点击空白处，隐藏键盘
    public static void closeInoutDecorView(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
