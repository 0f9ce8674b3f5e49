/*
 * Implements IDBHelper over the platform's unencrypted SQLite, with the same shape as the
 * SQLCipher helper but no password. The constructor builds create, upgrade and downgrade callbacks
 * from the DBOpenModel via DBOPFactory and connects the open helper's lifecycle to them. The
 * database itself opens on the first read or write. Queries come back as a JSONArray holding one
 * JSONObject per row, keyed by column name.
 */
package com.tmall.ighw.wc.plugins.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.wc.plugins.sqlite.info.DBCreator;
import com.tmall.ighw.wc.plugins.sqlite.info.DBOpenModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBVersionChangeExecutor;
import com.tmall.ighw.wc.plugins.sqlite.info.SQLExecutor;

import java.util.List;

public class WvDbHelper implements IDBHelper {

    private final DBVersionChangeExecutor upgradeExecutor;
    private final DBVersionChangeExecutor downgradeExecutor;
    private final DBCreator dbCreator;

    private SQLiteOpenHelper mDbHelper;
    private final Context mContext;


    public WvDbHelper(Context context, @NonNull final DBOpenModel dbOpenModel) {
        upgradeExecutor = DBOPFactory.buildUpgradeExecutor(dbOpenModel);
        downgradeExecutor = DBOPFactory.buildDowngradeExecutor(dbOpenModel);
        dbCreator = DBOPFactory.buildCreator(dbOpenModel);


        mContext = context;

        // Opening waits for the first getReadableDatabase or getWritableDatabase call. That call
        // compares the stored version with the model's version and picks onCreate, onUpgrade or
        // onDowngrade.
        mDbHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbOpenModel.getDbName(), null, dbOpenModel.getVersion()) {

            // The platform runs these callbacks inside a transaction while opening, so an
            // exception from any configured statement leaves the database at its old version.
            @Override
            public void onCreate(final SQLiteDatabase sqLiteDatabase) {


                dbCreator.onCreate(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        sqLiteDatabase.execSQL(sql);
                    }

                });


            }

            @Override
            public void onUpgrade(final SQLiteDatabase sqLiteDatabase, int rawVersion, int targetVersion) {

                upgradeExecutor.onVersionChange(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        sqLiteDatabase.execSQL(sql);
                    }

                }, rawVersion, targetVersion);

            }

            // Without this override, the platform's default onDowngrade throws when the stored
            // version is higher than the model's.
            @Override
            public void onDowngrade(final SQLiteDatabase sqLiteDatabase, int rawVersion, int targetVersion) {
                downgradeExecutor.onVersionChange(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        sqLiteDatabase.execSQL(sql);
                    }
                }, rawVersion, targetVersion);
            }
        };

    }

    @Override
    public void close() {
        mDbHelper.close();
    }

    @Override
    public int getVersion() {
        // On first access this opens the database, which can run the create or version-change
        // callbacks before the version is read.
        return mDbHelper.getReadableDatabase().getVersion();
    }

    @Override
    public void exeSql(@NonNull String sql, @Nullable String[] bindArgs) throws Exception {
        // The platform's two-argument execSQL rejects a null bindArgs array, so null goes to the
        // single-argument form.
        if (bindArgs == null) {
            mDbHelper.getWritableDatabase().execSQL(sql);
        } else {
            mDbHelper.getWritableDatabase().execSQL(sql, bindArgs);
        }
    }

    @Override
    @Nullable
    public JSONArray query(@NonNull String sql, @Nullable String[] selectionArgs) {
        Cursor cursor = null;
        JSONArray jsonArray = null;
        try {
            // Placeholders are bound from selectionArgs in order. Failures propagate to the
            // caller, but the cursor is still closed in finally.
            cursor = mDbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {

                JSONObject jsonObject = new JSONObject();

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String colName = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_FLOAT:
                            // Reading as double keeps the full precision of REAL values.
                            jsonObject.put(colName, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            jsonObject.put(colName, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            jsonObject.put(colName, cursor.getString(i));
                            break;
                        // NULL and BLOB values are skipped, so such a column's key is absent from
                        // that row's object.
                        default:
                            break;
                    }


                }
                // Created lazily, so a result with no rows comes back as null.
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                jsonArray.add(jsonObject);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return jsonArray;
    }

    @Override
    public void insertWithTransaction(@NonNull String table, @NonNull List<ContentValues> values) throws Exception {
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        // One transaction covers every row. The platform's insert reports a failed row by
        // returning -1 instead of throwing, so only an exception from the loop skips
        // setTransactionSuccessful and makes endTransaction roll back.
        sqLiteDatabase.beginTransaction();
        try {

            for (ContentValues value : values) {
                sqLiteDatabase.insert(table, null, value);
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public long insert(@NonNull String table, @NonNull ContentValues value) throws Exception {

        // Returns the new row ID, or -1 when the insert fails. With null as the nullColumnHack, an
        // empty ContentValues produces no row.
        return mDbHelper.getWritableDatabase().insert(table, null, value);
    }
    @Override
    public int delete(@NonNull String table, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception {
        // whereArgs fill the ? marks in order, and a null whereClause applies to every row.
        return mDbHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(@NonNull String table, @NonNull ContentValues cv, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception {
        // Returns how many rows were changed, and a null whereClause updates every row.
        return mDbHelper.getWritableDatabase().update(table, cv, whereClause, whereArgs);
    }
}
