package com.tmall.ighw.tracklog.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the track log database. Tables are made by DBMgr as it first uses each one, so creating
 * the database adds none.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public SqliteHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The database stays open for the next call; SQLiteOpenHelper hands back the same one.
     */
    public void closeDatabase(SQLiteDatabase db) {
    }
}
