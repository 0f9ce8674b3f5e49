/*
 * Represents one stored entry as key, value and module, and converts it to and from the Cursor and
 * ContentValues forms that the storage layers exchange. toCursor and collectionToCursor share the
 * column order KEY, VALUE, MODULE. The cursor readers close the cursor they are given, and return
 * null, not an empty list, when there are no rows.
 */
package com.privivel.preference.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 元数据，每个值对应一个该对象
 */
public class KVMeta {
    // 默认模块
    public static final String DEF_MODULE = "_@G_";

    // 数据库表名
    public static final String TABLE_NAME = "preference";

    // 列名
    public static final String KEY = "KEY";
    public static final String MODULE = "MODULE";
    public static final String VALUE = "VALUE";

    // 列数组
    public static final String[] columns = {KEY, VALUE, MODULE};

    public String key;
    public String value;
    /**
     * The module may be null here; toContentValues then stores DEF_MODULE in its place.
     */
    public String module;

    public Cursor toCursor() {
        // Initial capacity is 1 because the cursor holds exactly this entry.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(new String[]{key, value, module});
        return cursor;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues(3);
        contentValues.put(KEY, key);
        // A null module is stored as DEF_MODULE, so lookups with a null module, which the agents
        // map to DEF_MODULE, still find the entry.
        contentValues.put(MODULE, module == null ? DEF_MODULE : module);
        contentValues.put(VALUE, value);
        return contentValues;
    }

    public static KVMeta fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            // Only the first row is read, and a column missing from the cursor leaves its field
            // null. The cursor is closed in every case, including an empty result.
            cursor.moveToFirst();
            KVMeta kvMeta = new KVMeta();
            int index = cursor.getColumnIndex(KEY);
            if (index >= 0) {
                kvMeta.key = cursor.getString(index);
            }
            index = cursor.getColumnIndex(MODULE);
            if (index >= 0) {
                kvMeta.module = cursor.getString(index);
            }
            index = cursor.getColumnIndex(VALUE);
            if (index >= 0) {
                kvMeta.value = cursor.getString(index);
            }
            return kvMeta;
        } finally {
            cursor.close();
        }
    }

    public static List<KVMeta> listFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            // Reads every row in cursor order. An empty cursor returns null, so callers must check
            // for null before iterating.
            List<KVMeta> list = new ArrayList<>(cursor.getCount());

            cursor.moveToFirst();
            do {
                KVMeta kvMeta = new KVMeta();
                int index = cursor.getColumnIndex(KEY);
                if (index >= 0) {
                    kvMeta.key = cursor.getString(index);
                }
                index = cursor.getColumnIndex(MODULE);
                if (index >= 0) {
                    kvMeta.module = cursor.getString(index);
                }
                index = cursor.getColumnIndex(VALUE);
                if (index >= 0) {
                    kvMeta.value = cursor.getString(index);
                }
                list.add(kvMeta);
            } while (cursor.moveToNext());

            return list;
        } finally {
            cursor.close();
        }
    }

    public static Cursor collectionToCursor(Collection<KVMeta> collection) {
        if (collection == null) {
            return null;
        }

        // A null collection gives null, and an empty one gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(columns, collection.size());
        for (KVMeta kvMeta : collection) {
            cursor.addRow(new String[]{kvMeta.key, kvMeta.value, kvMeta.module});
        }
        return cursor;
    }

    public static KVMeta fromContentValues(ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }
        KVMeta kvMeta = new KVMeta();
        // Both key and module must be non-empty strings or null is returned; the value may be
        // null. A non-String entry makes the cast throw ClassCastException.
        kvMeta.key = (String) values.get(KEY);
        if (kvMeta.key == null || kvMeta.key.length() == 0) {
            return null;
        }
        kvMeta.module = (String) values.get(MODULE);
        kvMeta.value = (String) values.get(VALUE);
        if (TextUtils.isEmpty(kvMeta.key) || TextUtils.isEmpty(kvMeta.module)) {
            return null;
        }
        return kvMeta;
    }
}
