/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate.entity;

/**
 * Why a version check ended without a prompt.
 */
public class UpdateError extends Throwable {

    /** The request failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** Only Wi-Fi was allowed and the device is not on Wi-Fi. */
    public static final int CHECK_NO_WIFI = 2001;
    /** No IUpdateHttpService was registered. */
    public static final int CHECK_NO_HTTP_SERVICE = 2002;
    /** The server's answer says there is no newer version. */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** The answer could not be parsed. */
    public static final int CHECK_PARSE = 2006;

    private final int mCode;

    public UpdateError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
