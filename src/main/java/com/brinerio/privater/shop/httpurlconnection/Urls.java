/*
 * Holds the API base address and endpoint URLs; Update_app ends in ?, so a GET appends its
 * parameters directly.
 */
package com.brinerio.privater.shop.httpurlconnection;

public interface Urls {
    public static final String  HTTP="https://";
    public static final String  HOST="shop-api.example";
    public static final String  URL_API_HOST=HTTP+HOST+"/";
    public static final String  URL_SPLITTER="/";




    // 获取最新版本
    public static final String Update_app = URL_API_HOST
            + "appVersionUpgrade/getNewAppVersion?";


}
