/* Stand-in for the ActiveAndroid ORM (com.activeandroid): a small SQLite-backed replacement written from this app's callers. */
package com.activeandroid;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows read or saved since the database opened, by class and id: reading a row again fills and
 * gives the same object, so every holder of a row sees its saved changes.
 */
public final class Cache {

    private static final Map<String, Model> sEntities = new HashMap<>();

    private Cache() {
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + "#" + id;
    }

    public static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(key(type, id));
    }

    public static synchronized void addEntity(Model entity) {
        sEntities.put(key(entity.getClass(), entity.getId()), entity);
    }

    public static synchronized void removeEntity(Model entity) {
        sEntities.remove(key(entity.getClass(), entity.getId()));
    }

    public static synchronized void clear() {
        sEntities.clear();
    }
}
