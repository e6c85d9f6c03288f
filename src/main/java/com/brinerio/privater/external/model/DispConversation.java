package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid table "dispconversation". Console.queryDispConversation looks a row up by userId.
 */
@Table(name = "dispconversation")
public class DispConversation extends Model {

    @Column(name = "userId")
    public String userId;

    public DispConversation() {
    }
}
