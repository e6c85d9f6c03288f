package com.brinerio.privater.shop.bean.HTTPBean;

/**
 * Gson model of the login answers (user.do?method=loginKeep and registered). status "20000":
 * logged in, with the user's ids, IM account, name, sex ("MAN"/"WOMAN") and avatar (file);
 * "20001": the phone has no account yet, uuid identifies the pending registration.
 */
public class Login {

    private boolean success;
    private String message;
    private String status;
    private String uuid;
    private long userId;
    private String imUser;
    private String imPassword;
    private String name;
    private String sex;
    private FileBean file;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public long getUserId() {
        return userId;
    }

    public String getImUser() {
        return imUser;
    }

    public String getImPassword() {
        return imPassword;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public FileBean getFile() {
        return file;
    }

    public static class FileBean {

        private String src;

        public String getSrc() {
            return src;
        }
    }
}
