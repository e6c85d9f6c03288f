/*
 * ActiveAndroid model for the privateruser table: a userId, IM account name and password, display
 * name, file value, and the isShake and isSafe flags, exposed as public column fields. getFriends
 * links it to PrivaterFriend rows through a shared userId value. Console.deleteUser deletes this
 * row after the last of those friend rows is gone.
 */
package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "privateruser")
public class PrivaterUser extends Model {

    @Column(name = "userId")
    public String userId;

    @Column(name = "imUser")
    public String imUser;

    @Column(name = "imPassword")
    public String imPassword;

    @Column(name = "name")
    public String name;

    @Column(name = "file")
    public String file;

    @Column(name = "isShake")
    public boolean isShake;

    @Column(name = "isSafe")
    public boolean isSafe;

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isSafe() {
        return isSafe;
    }

    public void setSafe(boolean safe) {
        isSafe = safe;
    }

    /**
     * The no-argument constructor lets ActiveAndroid build instances when it loads rows.
     */
    public PrivaterUser() {
    }

    /**
     * Parameter order is name, imPassword, imUser, file, userId, isShake, isSafe, not the field
     * order, so callers must follow the parameter list.
     */
    public PrivaterUser(String name, String imPassword, String imUser, String file, String userId, boolean isShake, boolean isSafe) {
        this.userId = userId;
        this.imUser = imUser;
        this.imPassword = imPassword;
        this.name = name;
        this.file = file;
        this.isShake = isShake;
        this.isSafe = isSafe;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Prints userId, imUser, imPassword, name and file; the isShake and isSafe flags are left out.
     */
    @Override
    public String toString() {
        return "PrivaterUser{" +
                "userId=" + userId +
                ", imUser='" + imUser + '\'' +
                ", imPassword='" + imPassword + '\'' +
                ", name='" + name + '\'' +
                ", file='" + file + '\'' +
                '}';
    }

    /**
     * Selects the PrivaterFriend rows whose userId column holds this user's userId, as Console's
     * lookup by userId does.
     */
    public List<PrivaterFriend> getFriends() {
        return new Select().from(PrivaterFriend.class).where("userId = ?", userId).execute();
    }

}
