package com.brinerio.privater.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid table "conversations". JGApplication registers it with the other IM models;
 * nothing in the app reads or writes rows of it yet.
 */
@Table(name = "conversations")
public class ConversationEntry extends Model {

    public ConversationEntry() {
        super();
    }
}
