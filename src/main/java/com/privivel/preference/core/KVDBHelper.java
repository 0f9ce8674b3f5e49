/*
 * Opens the SQLite file for one key-value store and creates its single preference table at version
 * 1; onUpgrade only logs.
 */
package com.privivel.preference.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privivel.preference.utils.KVLog;

class KVDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    /**
     * The UNIQUE pair of module and key is what lets SQLiteStorage.insert's replace overwrite an
     * existing entry, so no second row is added.
     */
    public static final String CREATE_V1 = "CREATE TABLE "+ KVMeta.TABLE_NAME +" ( "
            + "_id INTEGER PRIMARY KEY, "
            + KVMeta.KEY +" TEXT NOT NULL, "
            + KVMeta.VALUE + " TEXT, "
            + KVMeta.MODULE +" TEXT, "
            + "UNIQUE (" + KVMeta.MODULE + ", " + KVMeta.KEY +")"
            + ");";

    public KVDBHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        KVLog.debug("create database.");
        db.execSQL(CREATE_V1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KVLog.debug("upgrade database.");
    }
}
