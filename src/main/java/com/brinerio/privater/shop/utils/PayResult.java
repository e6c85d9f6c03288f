/*
 * Pulls the status and message out of the map a payment SDK call returns. Callers compare
 * getResultStatus with the codes they expect.
 */
package com.brinerio.privater.shop.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: "resultStatus" ("9000" means paid) and "result".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null. Keys other than these two, if any, are ignored.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
