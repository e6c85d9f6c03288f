/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One version check: it sends the app-wide parameters to the update URL through the registered
 * IUpdateHttpService (GET or POST as set in XUpdate.get()), hands the answer to the parser on the
 * main thread and, when the parser finds a newer version, hands it to the prompter. Anything else
 * ends at the app-wide OnUpdateFailureListener.
 */
public class UpdateManager implements IUpdateProxy {

    private final Context mContext;
    private final String mUpdateUrl;
    private final IUpdateParser mParser;
    private final IUpdatePrompter mPrompter;
    private final boolean mIsWifiOnly;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        mContext = builder.mContext;
        mUpdateUrl = builder.mUpdateUrl;
        mParser = builder.mParser;
        mPrompter = builder.mPrompter;
        mIsWifiOnly = builder.mIsWifiOnly;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getUrl() {
        return mUpdateUrl;
    }

    public void update() {
        final XUpdate xUpdate = XUpdate.get();
        if (mIsWifiOnly && !isWifi()) {
            xUpdate.onUpdateError(UpdateError.CHECK_NO_WIFI, "not on Wi-Fi");
            return;
        }
        IUpdateHttpService service = xUpdate.mUpdateHttpService;
        if (service == null) {
            xUpdate.onUpdateError(UpdateError.CHECK_NO_HTTP_SERVICE, "no IUpdateHttpService registered");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>(xUpdate.mParams);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(final String result) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parse(result);
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        xUpdate.onUpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(throwable.getMessage()));
                    }
                });
            }
        };
        if (xUpdate.mIsGet) {
            service.asyncGet(mUpdateUrl, params, callback);
        } else {
            service.asyncPost(mUpdateUrl, params, callback);
        }
    }

    private void parse(String json) {
        try {
            if (mParser.isAsyncParser()) {
                mParser.parseJson(json, new IUpdateParseCallback() {
                    @Override
                    public void onParseResult(UpdateEntity updateEntity) {
                        found(updateEntity);
                    }
                });
            } else {
                found(mParser.parseJson(json));
            }
        } catch (Exception e) {
            XUpdate.get().onUpdateError(UpdateError.CHECK_PARSE, String.valueOf(e.getMessage()));
        }
    }

    private void found(UpdateEntity updateEntity) {
        if (updateEntity == null) {
            XUpdate.get().onUpdateError(UpdateError.CHECK_PARSE, "no update information in the answer");
        } else if (!updateEntity.isHasUpdate()) {
            XUpdate.get().onUpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no newer version");
        } else {
            mPrompter.showPrompt(updateEntity, this, new PromptEntity());
        }
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static class Builder {

        private final Context mContext;
        private String mUpdateUrl;
        private IUpdateParser mParser;
        private IUpdatePrompter mPrompter;
        private boolean mIsWifiOnly = XUpdate.get().mIsWifiOnly;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            mPrompter = prompter;
            return this;
        }

        public Builder isWifiOnly(boolean isWifiOnly) {
            mIsWifiOnly = isWifiOnly;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
