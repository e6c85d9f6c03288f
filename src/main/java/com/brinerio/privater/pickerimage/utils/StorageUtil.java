package com.brinerio.privater.pickerimage.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The root folder where picked and taken pictures are kept; init makes sure it exists.
 */
public class StorageUtil {

    /**
     * rootPath null or empty: the app's external files dir, or its internal files dir when there
     * is no external storage. The folder is created if missing.
     */
    public static void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            rootPath = dir.getAbsolutePath();
        }
        File root = new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
    }
}
