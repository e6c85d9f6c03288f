/*
 * Measures and clears the app's cache. Both entry points treat the internal cache dir and, when
 * external storage is mounted, the external cache dir the same way. Size is summed recursively by
 * getFolderSize and turned into text by getFormatSize. Clearing walks the same dirs with
 * deleteDir.
 */
package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache size and cache clearing: the app's internal cache dir plus its external cache dir when
 * external storage is mounted.
 */
public class CleanDataUtils {

    /**
     * Size of both cache dirs as text, for example "0K", "12.5KB", "3.02MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null even when storage is mounted. getFolderSize
            // returns 0 for null, so the total stays valid.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes everything inside both cache dirs (the dirs themselves stay).
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletion is depth-first, because File.delete removes a directory only once it is empty. The
     * method stops and returns false at the first child that cannot be deleted. Its last step also
     * deletes the dir it was given.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // A null dir counts as nothing to delete and reports success.
        if (dir == null) {
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or a dir that cannot be listed. A file then
        // counts by its length and an unreadable dir counts as 0.
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Each step divides by 1024, and the first unit that comes out below 1 is printed with two
     * decimals rounded half-up. For example, 12,800 bytes gives 12.5 KB, shown as "12.50KB".
     * 3,170,000 bytes gives 3095.70 KB, which is 3.0231 MB, shown as "3.02MB". Anything under 1024
     * bytes prints "0K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form instead of the
            // double's full binary expansion, so the rounding acts on the value as printed.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
