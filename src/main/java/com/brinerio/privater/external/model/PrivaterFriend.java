/*
 * ActiveAndroid row in the privaterfriend table, keyed by the _id column. It holds a password,
 * code, end date, run flag, owning userId, and two JSON-array strings, groupStr and friendStr. The
 * list accessors convert between those strings and Java lists: setters serialize a list into its
 * string, and getters parse a fresh list from it on each call. The friends and groups fields have
 * no @Column, so only the strings are stored, and only once the row is saved.
 */
package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(id = "_id", name = "privaterfriend")
public class PrivaterFriend extends Model {

    @Column
    private String password;

    @Column
    public String code;

    @Column
    private String endDate;

    @Column
    private boolean isRun;

    @Column
    private String groupStr;

    @Column
    private String friendStr;

    @Column
    private String userId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "PrivaterFriend{" +
                "password='" + password + '\'' +
                ", friends=" + friends +
                ", groups=" + groups +
                ", endDate='" + endDate + '\'' +
                ", isRun=" + isRun +
                ", userId=" + userId +
                ", code=" + code +
                '}';
    }

    /**
     * Holds the last list parsed by getFriends; it is returned unchanged (possibly null) while
     * friendStr is null.
     */
    private List<JSONObject> friends;

    private List<String> groups;

    /**
     * Rebuilds the list from groupStr on every call, e.g. "[\"a\",\"b\"]" gives [a, b]. On
     * malformed JSON the error is printed and the elements read before it are returned. When
     * groupStr is null, the earlier list (or null) is returned.
     */
    public List<String> getGroups() {
        if (getGroupStr() != null) {
            groups = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(getGroupStr());
                for (int i = 0; i < array.length(); i++) {
                    groups.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return groups;
    }

    public void setGroups(List<String> groups) {
        // Only groupStr is updated; the groups field catches up on the next getGroups call.
        JSONArray array = new JSONArray(groups);
        setGroupStr(array.toString());
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Same parsing as getGroups, but each array element must be a JSON object; a string element
     * ends the loop with a JSONException and a partial list.
     */
    public List<JSONObject> getFriends() {
        if (getFriendStr() != null) {
            friends = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(getFriendStr());
                for (int i = 0; i < array.length(); i++) {
                    friends.add(array.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return friends;
    }

    /**
     * Serializes the objects into one JSON array string, e.g. two objects give "[{...},{...}]",
     * replacing the old friendStr.
     */
    public void setFriends(List<JSONObject> friends) {
        JSONArray array = new JSONArray(friends);
        setFriendStr(array.toString());
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public String getFriendStr() {
        return friendStr;
    }

    public void setFriendStr(String friendStr) {
        this.friendStr = friendStr;
    }

    public String getGroupStr() {
        return groupStr;
    }

    public void setGroupStr(String groupStr) {
        this.groupStr = groupStr;
    }
}
