/*
 * Exposes a process-wide key-value store through a ContentProvider. onCreate builds a KVStorage on
 * kv-preference.db, and its clear call starts the asynchronous load of that database into memory.
 * query, insert and delete pass straight to the storage, while update and applyBatch are refused
 * with NotSupportException.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privivel.preference.utils.NotSupportException;

import java.util.ArrayList;

public class KVContentProvider extends ContentProvider {
    private static final String DB_NAME = "kv-preference.db";

    StorageWrapper kvStorage;

    @Override
    public boolean onCreate() {
        kvStorage = new KVStorage(getContext(), DB_NAME);
        // In KVStorage, clear starts the background load from SQLite and deletes no rows; later
        // reads and writes wait for that load.
        kvStorage.clear();
        return true;
    }

    @Override
    public void shutdown() {
        kvStorage.close();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The first incoming call fixes KVEnv's authority from its Uri. Later calls with another
        // authority do not change it, because KVEnv.init ignores repeats.
        if (!KVEnv.isInitialized()) {
            KVEnv.init(uri.getAuthority());
        }
        return kvStorage.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!KVEnv.isInitialized()) {
            KVEnv.init(uri.getAuthority());
        }
        return kvStorage.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!KVEnv.isInitialized()) {
            KVEnv.init(uri.getAuthority());
        }
        return kvStorage.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new NotSupportException();
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }
}
