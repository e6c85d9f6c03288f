/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app-wide settings of the version check (XUpdate.get()...init(application)), and the start
 * of each check (XUpdate.newBuild(context)...update()).
 */
public final class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    Application mContext;
    boolean mIsWifiOnly = true;
    boolean mIsGet = false;
    boolean mIsAutoMode = false;
    boolean mSupportSilentInstall = false;
    final Map<String, Object> mParams = new LinkedHashMap<>();
    IUpdateHttpService mUpdateHttpService;
    OnUpdateFailureListener mOnUpdateFailureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        return sInstance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    /**
     * True: the check is a GET; false: a POST.
     */
    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    /**
     * Download and install without asking (not rebuilt: the app's prompter always asks).
     */
    public XUpdate isAutoMode(boolean isAutoMode) {
        mIsAutoMode = isAutoMode;
        return this;
    }

    /**
     * A parameter sent with every check.
     */
    public XUpdate param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mOnUpdateFailureListener = listener;
        return this;
    }

    /**
     * Install without the system's prompt (not rebuilt).
     */
    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        mSupportSilentInstall = supportSilentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        mUpdateHttpService = updateHttpService;
        return this;
    }

    public void init(Application application) {
        mContext = application;
    }

    void onUpdateError(int code, String message) {
        if (mOnUpdateFailureListener != null) {
            mOnUpdateFailureListener.onFailure(new UpdateError(code, message));
        }
    }
}
