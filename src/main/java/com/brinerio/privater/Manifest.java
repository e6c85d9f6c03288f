/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them as Manifest.permission fields rather than repeating the literal strings.
 * Each constant only names a permission. Nothing here grants or checks one.
 */
package com.brinerio.privater;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brinerio.privater.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.brinerio.privater.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.brinerio.privater.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.brinerio.privater.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.brinerio.privater.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.brinerio.privater.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.brinerio.privater.permission.PUSH_WRITE_PROVIDER";
        public static final String bridge = "com.brinerio.privater.andpermission.bridge";
    }
}
