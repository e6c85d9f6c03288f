/*
 * Holds one group id in a public field set by the constructor.
 */
package com.brinerio.privater.external.config;

public class AddGroup {

    public String groupId;

    public AddGroup(String groupId) {
        this.groupId = groupId;
    }
}
