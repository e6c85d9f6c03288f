/*
 * Holds an app key, user name, platform and group id as public fields, filled in constructor
 * order. The four arguments are all Strings, so swapped arguments still compile, and nothing is
 * validated.
 */
package com.brinerio.privater.external.config;

public class Group {
    public String appkey;
    public String username;
    public String platform;
    public String groupId;

    public Group(String appkey, String username, String platform, String groupId) {
        this.appkey = appkey;
        this.username = username;
        this.platform = platform;
        this.groupId = groupId;
    }
}
