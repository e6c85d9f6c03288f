/* Stand-in for the Tencent captcha SDK (com.tencent.captchasdk): the captcha service is not rebuilt; a plain stand-in that lets the app run. */
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    /**
     * @param jsonObject ret (0 = passed), and on a pass ticket and randstr
     */
    void onVerifyCallback(JSONObject jsonObject);
}
