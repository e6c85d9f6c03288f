/* Stand-in for the Tencent captcha SDK (com.tencent.captchasdk): the captcha service is not rebuilt; a plain stand-in that lets the app run. */
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * show() opens no puzzle: the listener is told, on the main thread, that the captcha passed
 * (ret 0) with a fresh ticket and randstr.
 */
public class TCaptchaDialog extends Dialog {

    private static final SecureRandom sRandom = new SecureRandom();

    private final String mAppId;
    private final TCaptchaVerifyListener mListener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        mAppId = appId;
        mListener = listener;
    }

    @Override
    public void show() {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("appid", mAppId);
            answer.put("ticket", "t" + Long.toHexString(sRandom.nextLong()));
            answer.put("randstr", "@" + Integer.toHexString(sRandom.nextInt()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onVerifyCallback(answer);
            }
        });
    }
}
