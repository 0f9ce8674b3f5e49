/*
 * Stores log rows in SQLite tables of (id, timestamp, common, args), with one database per
 * process, and serves queries, inserts, deletes and counts on them. Most operations open the
 * database through openTable, which creates the table on first use and caches that it exists, then
 * close it again when done. Failures are caught, logged and sent as exception track points through
 * reportError, so callers get empty lists, zero counts or nothing rather than exceptions. The
 * table methods are synchronized, which serializes use of the helper and of the table cache.
 */
package com.tmall.ighw.tracklog.db;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.log.LogItem;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DBMgr {

    public static final String COL_ID = "_id";
    public static final String COL_TS = "ts";
    public static final String COL_COMMON = "common";
    public static final String COL_ARGS = "args";
    private static final String TAG = "DBMgr";
    /**
     * createTable puts the table name in place of %s.
     */
    private static final String createTableSql = "CREATE TABLE IF NOT EXISTS %s (" + COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_TS + " NUMBER, " + COL_COMMON + " TEXT, "
            + COL_ARGS + " TEXT);";

    private Context context;
    private SqliteHelper helper;
    /**
     * Records tables known to exist; a false entry, left by a failed creation, makes openTable
     * probe and try again next time.
     */
    private HashMap<String, Boolean> tableCreated = new HashMap<>();
    private String lastError = null;
    private String dbName;

    public DBMgr(Context context, String dbName) {
        // context is assigned before dbName because getProcessPrefix reads it.
        this.context = context.getApplicationContext();
        this.dbName = getProcessPrefix() + dbName;
        this.helper = new SqliteHelper(context.getApplicationContext(), this.dbName);
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * constraint and orderBy are spliced into the SQL as is, so callers must pass valid fragments;
     * args bind the constraint's ? marks.
     * A limit of 0 or below means no LIMIT. Returns an immutable empty list when no database is
     * available. After a query error it returns whatever rows were read so far.
     */
    public synchronized List<LogItem> queryLogs(String tableName, String constraint, String[] args, String orderBy, int limit) {

        List<LogItem> logItems = Collections.emptyList();

        SQLiteDatabase db = openTable(tableName);
        if (db == null) {
            Log.d(TAG, "db is null");
            return logItems;
        }

        // For example, constraint "ts > ?", orderBy "ts asc" and limit 10 give SELECT * FROM t
        // WHERE ts > ? ORDER BY ts asc LIMIT 10.
        String sql = "SELECT * FROM " + tableName + (TextUtils.isEmpty(constraint) ? "" : " WHERE " + constraint)
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy)
                + (limit <= 0 ? "" : " LIMIT " + limit);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);

            // A mutable list replaces the empty one only after rawQuery succeeds.
            logItems = new ArrayList<>();

            while (cursor != null && cursor.moveToNext()) {
                LogItem item = new LogItem();

                // Each column is looked up by name and skipped when absent, which leaves that
                // LogItem field at its default.
                int colIndex = cursor.getColumnIndex(COL_TS);
                if (colIndex != -1) {
                    item.setTimestamp(cursor.getLong(colIndex));
                }

                colIndex = cursor.getColumnIndex(COL_ID);
                if (colIndex != -1) {
                    item.rowId = cursor.getLong(colIndex);
                }

                colIndex = cursor.getColumnIndex(COL_COMMON);
                if (colIndex != -1) {
                    item.setCommon(cursor.getString(colIndex));
                }

                colIndex = cursor.getColumnIndex(COL_ARGS);
                if (colIndex != -1) {
                    item.setArgs(cursor.getString(colIndex));
                }

                logItems.add(item);
            }

        } catch (Throwable t) {
            Log.w(TAG, "query logitem : ", t);
            reportError(t);
        } finally {
            helper.closeCursor(cursor);
            helper.closeDatabase(db);
        }

        return logItems;
    }

    /**
     * Returns the number of rows inserted: 0 for a null or empty list or when no database is
     * available. All rows go in one transaction.
     */
    public synchronized int insertLogs(String tableName, List<LogItem> items) {

        int count = 0;

        if (items == null || items.size() == 0) {
            return count;
        }

        SQLiteDatabase db = openTable(tableName);
        if (db == null) {
            Log.w(TAG, "can not get available db");
            return count;
        }

        try {
            // One ContentValues is reused and cleared after each row, so no value carries into the
            // next insert.
            ContentValues values = new ContentValues();

            db.beginTransaction();

            for (int i = 0; i < items.size(); i++) {

                LogItem item = items.get(i);

                values.put(COL_TS, item.getTimestamp());
                values.put(COL_COMMON, item.getCommon());
                values.put(COL_ARGS, item.getArgs());

                long ret = db.insert(tableName, null, values);
                if (ret != -1) {
                    count++;
                } else {
                    Log.e(TAG, "insert tabale " + tableName + " fail");
                }

                values.clear();
            }

        } catch (Throwable t) {
            lastError = t.getLocalizedMessage();
			reportError(t);
        } finally {
            try {
                // Marked successful in finally, so rows inserted before an exception are
                // committed, not rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
				reportError(e);
            }
            try {
                db.endTransaction();
            } catch (Exception e) {
				reportError(e);
            }
            helper.closeDatabase(db);
        }

        return count;
    }

    /**
     * sql runs exactly as given; tableName only makes openTable create that table first.
     */
    public synchronized void execSql(String tableName, String sql) {

        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(sql)) {
            return;
        }

        SQLiteDatabase db = openTable(tableName);
        if (db == null) {
            return;
        }

        try {
            db.execSQL(sql);
        } catch (Throwable t) {
            Log.w(TAG, t);
			reportError(t);
        } finally {
            helper.closeDatabase(db);
        }
    }

    public synchronized int deleteRows(String tableName, String where, String[] whereArgs) {

        int count = 0;

        SQLiteDatabase db = openTable(tableName);
        if (db == null) {
            return count;
        }

        try {
            // A null where deletes every row; the result is the number of rows deleted.
            count = db.delete(tableName, where, whereArgs);
        } catch (Throwable t) {
            t.printStackTrace();
			reportError(t);
        } finally {
            helper.closeDatabase(db);
        }

        return count;
    }

    private SQLiteDatabase openTable(String tableName) {

        // The table check below runs at most until a table is recorded as existing, after which
        // only the cache is read.
        SQLiteDatabase db = helper.getWritableDatabase();

        // 检查表是否存在
        boolean couldCreate = tableCreated.get(tableName) == null || !tableCreated.get(tableName) ? false : true;

        if (!couldCreate && db != null) {
            // 通过select 0 是否出错 判断表是否存在
            String checkSql = " SELECT * FROM " + tableName + " LIMIT 0";
            Cursor cursor = null;
            try {
                // A LIMIT 0 probe reads no rows but throws when the table is missing, leaving
                // cursor null.
                cursor = db.rawQuery(checkSql, null);
            } catch (Exception e) {
                Log.d(TAG, "has not create talbe:" + tableName);
                reportError(e);
            }

            boolean hasThisTable = cursor != null ? true : false;
            helper.closeCursor(cursor);

            if (!hasThisTable) {
                // create table
                couldCreate = createTable(db, tableName);
                tableCreated.put(tableName, couldCreate);
            } else {
                tableCreated.put(tableName, true);
            }
        }

        // The database is returned even when creation failed, so the caller's statement then fails
        // and reports its own error.
        return db;
    }

    private boolean createTable(SQLiteDatabase db, String tableName) {

        String sql = String.format(createTableSql, tableName);
        Log.d(TAG, "excute sql:" + sql);

        try {
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
			reportError(e);
        }

        return false;

    }

    /**
     * count(*) always yields one row, so moving to it and reading column 0 gives the total; an
     * error leaves 0.
     */
    public synchronized int countRows(String tableName) {

        int count = 0;

        SQLiteDatabase db = openTable(tableName);
        if (db != null) {

            Cursor cursor = null;

            try {
                cursor = db.rawQuery("SELECT count(*) FROM " + tableName, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
            } catch (Throwable t) {
                t.printStackTrace();
				reportError(t);
            } finally {
                helper.closeCursor(cursor);
                helper.closeDatabase(db);
            }

        } else {
            Log.d(TAG, "db is null");
        }

        return count;
    }

    public synchronized void clearTable(String tableName) {
        if (tableName == null) {
            return;
        }
        try {
            // Bypasses openTable, so there is no probe or creation; a missing table makes delete
            // throw, and that is reported.
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                db.delete(tableName, null, null);
                helper.closeDatabase(db);
            }
        } catch (Exception e) {
            Log.e(TAG, "delete db data " + e);
			reportError(e);
        }
    }

    public double getDbSizeMb() {
        // Size in MB of the file named dbName plus ".db", so 3145728 bytes give 3.0.
        File dbFile = context.getDatabasePath(this.dbName + ".db");
        if (dbFile != null) {
            return dbFile.length() / 1024.0 / 1024.0;
        } else {
            return 0;
        }
    }

    /**
     * Sends the stack trace as a track point tagged with this database's name.
     */
    private void reportError(Throwable e) {
        TrackPoint.trackExceptionSimple("tracklog", "track_db", 1001, 0, getDbName() + " get exception: " + StackTraceUtil.stackTraceToString(e));
    }

    /**
     * Finds this process's name by matching its pid: a:b.c becomes a-b_c_, so processes with
     * different names use different database files. Any failure or a missing match gives an empty
     * prefix.
     */
    private String getProcessPrefix() {
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo pi : runningAppProcesses) {
                if(pi.pid == myPid) {
                    String processName = pi.processName;

                    Log.i(TAG, "get process name " + processName);
                    return processName.replace(":", "-").replace(".", "_") + "_";
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
