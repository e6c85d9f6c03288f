/*
 * Gathers local storage helpers: Java-serialized objects kept as named files in the app's files
 * directory, and ActiveAndroid Select/Delete queries over the PrivaterUser, PrivaterFriend,
 * TitleList, DispMessage, Disp and DispConversation tables. deleteUser combines both. It removes
 * database rows and deletes the USER and PASSWORD files. It then caches the JMessage username and
 * avatar path in SharePreferenceManager and logs out of JMessage. get and write swallow every
 * exception, so a failure shows only as a null result or an unchanged file.
 */
package com.brinerio.privater.external.model;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.utils.SharePreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 私信
 */
public class Console {

    public Console() {

    }

    /**
     * The result of File.delete is ignored, so a missing file is not reported.
     */
    public void del(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        file.delete();
    }

    /**
     * Returns null when the file is missing, unreadable, or holds a class that cannot be loaded,
     * because every exception is swallowed.
     */
    public Object get(Context context, String fileName) {
        Object object = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            try (FileInputStream inputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {

                object = objectInputStream.readObject();
                inputStream.close();
                objectInputStream.close();
            }
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * The object is fully serialized into memory before the file is opened. A failure such as a
     * non-Serializable object therefore throws before FileOutputStream truncates the old file, and
     * the old contents stay.
     */
    public void write(Context context, Object object, String fileName) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.flush();
            out.close();
            bos.close();

            // Reading the bytes after close works because closing a ByteArrayOutputStream does not
            // discard its buffer.
            byte[] bt = bos.toByteArray();

            File file = new File(context.getFilesDir(), fileName);
            try (FileOutputStream fileStream = new FileOutputStream(file)) {

                fileStream.write(bt);
                fileStream.flush();
                fileStream.close();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless the user is non-null with a non-empty userId. It deletes that user's
     * PrivaterFriend rows, and the user row with the last of them, then the USER and PASSWORD files,
     * then logs out of JMessage.
     */
    public void deleteUser(Context context, PrivaterUser privaterUser) {
        if (privaterUser != null && !StringUtil.isEmpty(privaterUser.getUserId())) {
            List<PrivaterFriend> privaterFriendList = queryPrivaterFriendById(privaterUser.getUserId());
            if (privaterFriendList.size() != 0) {
                for (PrivaterFriend friend : privaterFriendList) {
                    friend.delete();

                    if (queryPrivaterFriendById(privaterUser.getUserId()).size() == 0) {
                        privaterUser.delete();
                    }
                }
            }
            del(context, "USER");
            del(context, "PASSWORD");
            // Read before the logout call below, while JMessageClient still holds the current
            // user's info.
            UserInfo info = JMessageClient.getMyInfo();
            if (info != null) {
                String username = info.getUserName();
                SharePreferenceManager.setCachedUsername(username);
                if (info.getAvatarFile() != null) {
                    String avatar = info.getAvatarFile().getAbsolutePath();
                    SharePreferenceManager.setCachedAvatarPath(avatar);
                }
            }

            // JPush退出登录
            JMessageClient.logout();
        }
    }

    /**
     * A null userId is queried as "", so only rows with an empty userId can match.
     */
    public List<PrivaterUser> queryPrivaterUser(String userId) {
        if (userId == null) {
            userId = "";
        }
        return new Select().from(PrivaterUser.class).where("userId = ?", userId).execute();
    }

    public List<PrivaterFriend> queryPrivaterFriend(String password) {
        return new Select().from(PrivaterFriend.class).where("password = ?", password).execute();
    }

    public List<PrivaterFriend> queryPrivaterFriendById(String userId) {
        return new Select().from(PrivaterFriend.class).where("userId = ?", userId).execute();
    }

    public void deletePrivaterFriendById(String userId) {
        new Delete().from(PrivaterFriend.class).where("userId = ?", userId).execute();
    }

    public void deletePrivaterFriendBypassword(String password) {
        new Delete().from(PrivaterFriend.class).where("password = ?", password).execute();
    }

    public List<TitleList> queryTitlelist() {
        return new Select().from(TitleList.class).execute();
    }

    public List<DispMessage> queryDispMessage(String dispUserId) {
        return new Select().from(DispMessage.class).where("DispUserId = ?", dispUserId).execute();
    }

    public List<DispMessage> queryAllDispMessage() {
        return new Select().from(DispMessage.class).execute();
    }

    public List<DispMessage> queryDispMessageById(String dispUserId) {
        return new Select().from(DispMessage.class).where("DispUserId = ?", dispUserId).execute();
    }

    /**
     * executeSingle returns the first matching row, or null when none matches.
     */
    public DispMessage queryDispMessageByMessageId(String messageId) {
        return new Select().from(DispMessage.class).where("MessageId = ?", messageId).executeSingle();
    }

    /**
     * The message must exist: when no row matches, message is null and delete throws
     * NullPointerException.
     */
    public void deleteMessageById(String messageId) {
        DispMessage message = queryDispMessageByMessageId(messageId);
        message.delete();
    }

    public List<Disp> queryDisp(String userId) {
        return new Select().from(Disp.class).where("userId = ?", userId).execute();
    }

    public Disp queryDispById(String dispId) {
        return new Select().from(Disp.class).where("DispId = ?", dispId).executeSingle();
    }

    /**
     * The disp must exist: when no row has this DispId, disp is null and delete throws
     * NullPointerException.
     */
    public void deleteDispById(String dispId) {
        Disp disp = queryDispById(dispId);
        disp.delete();
    }

    /**
     * Returns only the first conversation for the userId, or null when there is none.
     */
    public DispConversation queryDispConversation(String userId) {
        return new Select().from(DispConversation.class).where("userId = ?", userId).executeSingle();
    }
}
