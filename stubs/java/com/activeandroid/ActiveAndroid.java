/* Stand-in for the ActiveAndroid ORM (com.activeandroid): a small SQLite-backed replacement written from this app's callers. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the application's SQLite database. Each model class has one table, made with the
 * configuration's classes when the database opens and, for every other model class, the first
 * time the class is saved, deleted or queried.
 */
public final class ActiveAndroid {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<? extends Model>> sTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
    }

    /**
     * A second call for the same application keeps the open database.
     */
    public static synchronized void initialize(Configuration configuration) {
        if (sHelper == null || sContext != configuration.getContext()) {
            dispose();
            sContext = configuration.getContext();
            sHelper = new SQLiteOpenHelper(sContext, configuration.getDatabaseName(), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        for (Class<? extends Model> type : configuration.getModelClasses()) {
            getDatabase(type);
        }
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sContext = null;
        sTables.clear();
        Cache.clear();
    }

    /**
     * The open database, with the table of the given model class made if it is not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sTables.add(type)) {
            db.execSQL(TableInfo.get(type).getCreateSql());
        }
        return db;
    }
}
