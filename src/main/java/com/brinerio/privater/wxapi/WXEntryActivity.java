/*
 * The SDK's handleIntent, called on create and on each new intent, delivers the result to onResp.
 * Only a successful SendAuth answer whose state matches STATE leads to a bind request; every other
 * result finishes at once.
 */
package com.brinerio.privater.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.app.Urls;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录授权（BlueCrashActivity 绑定微信）的回调：微信按这个类名把结果交回来，
 * 请求里带的 state 是 STATE。授权成功后把 code 和用户 id 交给 Urls.WX_BIND 绑定，服务器答复后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static String STATE = "privater_wx_bind";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or refused logins, other response types and a state that differs from STATE
        // all fall through to finish without a request.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && STATE.equals(((SendAuth.Resp) resp).state)) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
            map.put("code", ((SendAuth.Resp) resp).code);
            // The handler finishes on any message, whatever the server answered.
            HttpConnectionManager.getManager().asynRequest(Urls.WX_BIND, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finish();
                }
            });
            // Returns so the activity stays open until that answer arrives.
            return;
        }
        finish();
    }
}
