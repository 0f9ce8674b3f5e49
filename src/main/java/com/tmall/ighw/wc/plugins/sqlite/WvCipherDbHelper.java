/*
 * Implements IDBHelper over an encrypted SQLCipher database, routing the open helper's create,
 * upgrade and downgrade events to the callbacks that DBOPFactory builds from the model. The
 * database opens lazily, on the first method that asks for it. Every database access passes the
 * class-wide password, so setPassword has to be called before the first read or write. Queries
 * return a JSONArray with one JSONObject per row, keyed by column name.
 */
package com.tmall.ighw.wc.plugins.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.wc.plugins.sqlite.info.DBCreator;
import com.tmall.ighw.wc.plugins.sqlite.info.DBOpenModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBVersionChangeExecutor;
import com.tmall.ighw.wc.plugins.sqlite.info.SQLExecutor;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class WvCipherDbHelper implements IDBHelper {

    private final DBVersionChangeExecutor upgradeExecutor;
    private final DBVersionChangeExecutor downgradeExecutor;
    private final DBCreator dbCreator;

    private SQLiteOpenHelper mDbHelper;
    private final Context mContext;

    /**
     * Static, so one value is shared by every instance and is read again on each database call
     * rather than captured at construction.
     */
    private static String password;

    public WvCipherDbHelper(Context context, @NonNull final DBOpenModel dbOpenModel) {
        upgradeExecutor = DBOPFactory.buildUpgradeExecutor(dbOpenModel);
        downgradeExecutor = DBOPFactory.buildDowngradeExecutor(dbOpenModel);
        dbCreator = DBOPFactory.buildCreator(dbOpenModel);


        mContext = context;

        // The SQLCipher native libraries are loaded here, before the open helper below can open
        // anything.
        SQLiteDatabase.loadLibs(mContext);
        // Opening is deferred until the first getReadableDatabase or getWritableDatabase call.
        // That call compares the stored version with the model's version to choose onCreate,
        // onUpgrade or onDowngrade.
        mDbHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbOpenModel.getDbName(), null, dbOpenModel.getVersion()) {

            @Override
            public void onCreate(final SQLiteDatabase db) {

                // Each callback wraps the db it is handed in an SQLExecutor, so the factory's
                // callbacks run their statements on exactly that database.
                dbCreator.onCreate(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        db.execSQL(sql);
                    }

                });


            }

            @Override
            public void onUpgrade(final SQLiteDatabase db, int rawVersion, int targetVersion) {
                upgradeExecutor.onVersionChange(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        db.execSQL(sql);
                    }

                }, rawVersion, targetVersion);

            }

            @Override
            public void onDowngrade(final SQLiteDatabase db, int rawVersion, int targetVersion) {
                downgradeExecutor.onVersionChange(new SQLExecutor() {
                    @Override
                    public void execSQL(String sql) {
                        db.execSQL(sql);
                    }
                }, rawVersion, targetVersion);
            }
        };

    }

    public static void setPassword(String password) {
        WvCipherDbHelper.password = password;
    }

    private static String getPwd() {
        return password;
    }

    public static boolean isEnabled() {
        // A null password counts as not enabled, the same as an empty one.
        return !TextUtils.isEmpty(password);
    }

    @Override
    public void close() {
        mDbHelper.close();
    }

    @Override
    public int getVersion() {
        // Since the database opens lazily, this call may itself run onCreate, onUpgrade or
        // onDowngrade on first access.
        return mDbHelper.getReadableDatabase(getPwd()).getVersion();
    }

    @Override
    public void exeSql(@NonNull String sql, @Nullable String[] bindArgs) throws Exception {
        // A null array goes to the single-argument execSQL instead of being passed on as bind
        // arguments.
        if (bindArgs == null) {
            mDbHelper.getWritableDatabase(getPwd()).execSQL(sql);
        } else {
            mDbHelper.getWritableDatabase(getPwd()).execSQL(sql, bindArgs);
        }
    }

    @Override
    @Nullable
    public JSONArray query(@NonNull String sql, @Nullable String[] selectionArgs) {
        Cursor cursor = null;
        JSONArray jsonArray = null;
        try {
            // selectionArgs fill the ? marks in order. An exception from opening or querying
            // propagates to the caller, and the finally block still closes any cursor already
            // obtained.
            cursor = mDbHelper.getReadableDatabase(getPwd()).rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {

                JSONObject jsonObject = new JSONObject();

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String colName = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_FLOAT:
                            // Read as double so REAL values keep their full precision.
                            jsonObject.put(colName, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            jsonObject.put(colName, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            jsonObject.put(colName, cursor.getString(i));
                            break;
                        // NULL and BLOB columns fall through here, so the row's object simply
                        // lacks those keys.
                        default:
                            break;
                    }


                }
                // The array is created only when the first row arrives, which is why a query with
                // no rows returns null.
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
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase(getPwd());
        // All inserts share one transaction. Only an exception thrown from the loop skips
        // setTransactionSuccessful, and endTransaction then rolls back every row. An empty list
        // commits nothing.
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

        return mDbHelper.getWritableDatabase(getPwd()).insert(table, null, value);
    }

    @Override
    public int delete(@NonNull String table, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception {
        // whereArgs replace the ? marks in whereClause in order, and a null whereClause applies to
        // every row.
        return mDbHelper.getWritableDatabase(getPwd()).delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(@NonNull String table, @NonNull ContentValues cv, @Nullable String whereClause, @Nullable String[] whereArgs) throws Exception {
        return mDbHelper.getWritableDatabase(getPwd()).update(table, cv, whereClause, whereArgs);
    }
}
