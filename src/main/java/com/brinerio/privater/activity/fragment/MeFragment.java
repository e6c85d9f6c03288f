/*
 * Builds the profile tab once in onCreate and reuses that same view tree on every onCreateView.
 * onCreate loads the first stored PrivaterUser, or a blank one, and pushes its mode and shake
 * flags into MeView, with MeController as its listener. On resume it fetches the blue diamond
 * count once per onCreate through the static isLoad flag, loads the avatar from the JMessage
 * client, and passes it or a default portrait to both view and controller.
 */
package com.brinerio.privater.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.controller.MeController;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.view.MeView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MeFragment extends BaseFragment {

    private Context mContext;
    private View mRootView;
    public MeView mMeView;
    private MeController mMeController;
    private PrivaterUser privaterUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated here rather than in onCreateView, so it lives as long as the
        // fragment instance and keeps its state across view recreation. main_view is passed only
        // for layout params, and attach is false.
        mContext = getActivity();
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_me,
                (ViewGroup) getActivity().findViewById(R.id.main_view),
                false);
        mMeView = (MeView) mRootView.findViewById(R.id.me_view);
        // mDensity and mWidth are inherited from BaseFragment and must already be set at this
        // point.
        mMeView.initModule(mDensity, mWidth);
        mMeController = new MeController(this, mWidth);
        mMeView.setListener(mMeController);
        // 初始化获取User
        Console console = new Console();
        // Only the first matching record is used. An empty result falls back to a new
        // PrivaterUser, so privaterUser is never null after onCreate.
        List<PrivaterUser> list = console.queryPrivaterUser((String) console.get(getActivity()
                .getApplicationContext(), "USER"));
        if (list.size() > 0) {
            privaterUser = list.get(0);
        } else {
            privaterUser = new PrivaterUser();
        }
        mMeView.setPrivaterUser(privaterUser);

        // 初始化混合模式
        boolean aSafe = privaterUser.isSafe();
        mMeView.setPrivate(aSafe);

        // 初始化摇一摇
        boolean shake = privaterUser.isShake();
        mMeView.setShake(shake);

        // Called after setPrivate and setShake, so the initial switch states are applied before
        // the listener is attached.
        mMeView.setOncheckedListener();

        // Re-arms the one-time balance load for the next onResume.
        isLoad = true;
    }

    /**
     * get蓝钻数量
     */
    public void loadBlue() {
        // Sends userId and handles the reply in a Handler on the calling thread's looper. Only
        // NET_CONNECTION_SUCCESS is acted on; any other message code leaves the text unchanged. On
        // success the count is shown with a leading plus, so "7" becomes "+7".
        Map<String, Object> params = new HashMap<>();
        JGApplication myapp = (JGApplication) getActivity().getApplication();
        params.put("userId", myapp.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://api.example/user.do?method=blueDiamond",
                params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    // 成功回调
                    BlueDiamond blueDiamond = new Gson().fromJson(msg.obj.toString(),
                            BlueDiamond.class);
                    ((TextView) mMeView.findViewById(R.id.tv_blue_diamon)).setText("+" +
                            blueDiamond.data.getBlueDiamond());
                }
            }
        });
    }

    /**
     * 蓝钻实体
     */
    public static class BlueDiamond {

        /**
         * Gson fills these fields by name from the reply, for example
         * {"success":true,"data":{"blueDiamond":"7","yellowDiamond":"2"}}.
         */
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

        public static class DataBean {

            private String blueDiamond;
            private String yellowDiamond;

            public String getBlueDiamond() {
                return blueDiamond;
            }

            public void setBlueDiamond(String blueDiamond) {
                this.blueDiamond = blueDiamond;
            }

            public String getYellowDiamond() {
                return yellowDiamond;
            }

            public void setYellowDiamond(String yellowDiamond) {
                this.yellowDiamond = yellowDiamond;
            }
        }
    }

    /**
     * Static, so it is shared by every MeFragment instance. Whichever instance resumes first after
     * an onCreate consumes it.
     */
    public static boolean isLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView outlives the fragment's view and may still be attached from an earlier
        // onCreateView. removeView detaches only mRootView from that parent before the view
        // is returned again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        // The flag is cleared before the request, so later resumes skip the balance load until
        // onCreate runs again.
        if (isLoad){
            isLoad = false;
            loadBlue();
        }
        UserInfo myInfo = JMessageClient.getMyInfo();
        // This is a no-op placeholder used when the client has no current user. Its
        // getAvatarBitmap never calls back, so neither the photo nor the controller's bitmap is
        // updated in that case.
        if (myInfo == null) myInfo = new UserInfo() {
            @Override
            public String getNotename() {
                return null;
            }

            @Override
            public String getNoteText() {
                return null;
            }

            @Override
            public String getDisplayName() {
                return null;
            }

            @Override
            public int getNoDisturb() {
                return 0;
            }

            @Override
            public void updateNoteName(String s, BasicCallback basicCallback) {

            }

            @Override
            public void updateNoteText(String s, BasicCallback basicCallback) {

            }

            @Override
            public void getAvatarBitmap(GetAvatarBitmapCallback getAvatarBitmapCallback) {

            }

            @Override
            public void getBigAvatarBitmap(GetAvatarBitmapCallback getAvatarBitmapCallback) {

            }

            @Override
            public File getAvatarFile() {
                return null;
            }

            @Override
            public File getBigAvatarFile() {
                return null;
            }

            @Override
            public void getAvatarFileAsync(DownloadAvatarCallback downloadAvatarCallback) {

            }

            @Override
            public void setNoDisturb(int i, BasicCallback basicCallback) {

            }

            @Override
            public boolean isFriend() {
                return false;
            }

            @Override
            public String getAppKey() {
                return null;
            }

            @Override
            public int getBlacklist() {
                return 0;
            }

            @Override
            public void setUserExtras(String s, String s1) {

            }

            @Override
            public void setUserExtras(Map<String, String> map) {

            }

            @Override
            public void removeFromFriendList(BasicCallback basicCallback) {

            }

            @Override
            public long getBirthday() {
                return 0;
            }

            @Override
            public void setBirthday(long l) {

            }
        };
        //默认头像
        myInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int i, String s, Bitmap bitmap) {
                // A zero code means the bitmap is valid, and the view and the controller get the
                // same instance.
                if (i == 0) {
                    mMeView.showPhoto(bitmap);
                    mMeController.setBitmap(bitmap);
                }else {
                    mMeView.showPhoto(null);
                    //绑定默认头像
                    mMeController.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rc_default_portrait));
                }
            }
        });
        //配置展示信息
        mMeView.showNickName(myInfo);
        // The superclass call comes last, after the balance request and the avatar and nickname
        // updates have been started.
        super.onResume();
    }

    /**
     * EventBus subscriber for String events. Its body is empty, so a delivered event has no
     * effect.
     */
    @Subscribe
    public void onEvent(String event) {
    }

}
