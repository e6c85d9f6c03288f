/* Stand-in for the ActiveAndroid ORM (com.activeandroid): a small SQLite-backed replacement written from this app's callers. */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * A row of its class's table. save() inserts the row the first time and updates it after that;
 * getId() is the row id, null until the first save.
 */
public abstract class Model {

    private final TableInfo mTableInfo;
    private Long mId = null;

    public Model() {
        mTableInfo = TableInfo.get(getClass());
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(mTableInfo.getTableName(), null, mTableInfo.toValues(this));
            Cache.addEntity(this);
        } else {
            db.update(mTableInfo.getTableName(), mTableInfo.toValues(this), mTableInfo.getIdName() + " = ?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        Cache.removeEntity(this);
        ActiveAndroid.getDatabase(getClass()).delete(mTableInfo.getTableName(), mTableInfo.getIdName() + " = ?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * The rows of another model class whose column foreignKey holds this row's id.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(TableInfo.get(type).getTableName() + "." + foreignKey + " = ?", getId()).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.get(type).getIdName() + " = ?", id).executeSingle();
    }

    /**
     * Fills this object from the current row of a cursor over its table.
     */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(mTableInfo.getIdName()));
        mTableInfo.load(this, cursor);
        Cache.addEntity(this);
    }
}
