package com.brinerio.privater.external.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid table "titlelist". Console.queryTitlelist reads all its rows; nothing writes
 * them yet.
 */
@Table(name = "titlelist")
public class TitleList extends Model {

    public TitleList() {
    }
}
