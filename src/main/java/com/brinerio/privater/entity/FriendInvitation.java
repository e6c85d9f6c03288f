package com.brinerio.privater.entity;

/**
 * State of a received invitation, stored as text in FriendRecommendEntry.state.
 */
public enum FriendInvitation {
    INVITED("invited");

    private final String value;

    FriendInvitation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
