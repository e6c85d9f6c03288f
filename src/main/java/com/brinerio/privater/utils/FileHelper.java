package com.brinerio.privater.utils;

import com.brinerio.privater.application.JGApplication;

/**
 * Paths of files the IM side keeps on storage.
 */
public class FileHelper {

    /**
     * Where the avatar of the given IM user is kept: a PNG named after the user in the picture dir.
     */
    public static String getUserAvatarPath(String userName) {
        return JGApplication.PICTURE_DIR + userName + ".png";
    }
}
