/* Stand-in for the JCore SDK (cn.jiguang.api), part of the JMessage IM SDK: its page statistics are not rebuilt. */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    /** Page statistics are not rebuilt: nothing is recorded. */
    public static void onPause(Context context) {
    }

    /** Page statistics are not rebuilt: nothing is recorded. */
    public static void onResume(Context context) {
    }
}
