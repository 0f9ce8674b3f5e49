/*
 * Declares the database operations that WvDbHelper provides over platform SQLite and
 * WvCipherDbHelper provides over SQLCipher.
 */
package com.tmall.ighw.wc.plugins.sqlite;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public interface IDBHelper {

    void close();

    int getVersion();

    /**
     * A null bindArgs makes both implementations run the statement with no bound arguments.
     */
    void exeSql(@NonNull String sql, @Nullable String[] bindArgs) throws Exception;

    /**
     * Both implementations return null, not an empty array, when no row comes back.
     */
    @Nullable
    JSONArray query(@NonNull String sql, @Nullable String[] selectionArgs);

    void insertWithTransaction(@NonNull String table, @NonNull List<ContentValues> values) throws Exception;

    long insert(@NonNull String table, @NonNull ContentValues value) throws Exception;

    int delete(@NonNull String table, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception;

    int update(@NonNull String table, @NonNull ContentValues cv, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception;


}
