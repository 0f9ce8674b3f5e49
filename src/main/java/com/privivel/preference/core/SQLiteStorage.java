/*
 * Carries out store operations directly on the preference table through KVDBHelper. The Uri
 * arguments are ignored, except that insert returns them.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.privivel.preference.utils.KVLog;

import java.util.ArrayList;

class SQLiteStorage implements ProviderStorage {
    private KVDBHelper helper;

    SQLiteStorage(Context context, String dbName) {
        helper = new KVDBHelper(context, dbName);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        // Logs only the first selection argument, which for agent lookups is the key or the
        // module.
        if (selectionArgs != null && selectionArgs.length > 0) {
            KVLog.debug("get from sqlite: " + selectionArgs[0]);
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        // All-null arguments return the whole table, which is how KVStorage loads everything into
        // memory.
        return db.query(KVMeta.TABLE_NAME, projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // 当有重复数据时，则会覆盖原数据
        db.replace(KVMeta.TABLE_NAME, null, values);

        // The row id from replace is not checked, and the given Uri is returned in every case.
        return uri;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where deletes every row; the count of deleted rows is returned.
        return db.delete(KVMeta.TABLE_NAME, where, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentProviderResult[] results;
        try {
            db.beginTransaction();
            // The provider's operations run inside a transaction on this helper's database.
            // endTransaction in finally rolls it back when an operation throws before
            // setTransactionSuccessful.
            results = provider.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

    @Override
    public void close() {
        helper.close();
    }
}
