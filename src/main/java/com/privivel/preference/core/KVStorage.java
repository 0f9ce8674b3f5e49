/*
 * Serves a key-value store from memory while keeping an SQLite copy in step. The first clear call
 * queues a full-table load on a single background thread. query, insert and delete then block
 * under the object's lock until that load has run, act on MemoryStorage at once, and queue the
 * matching SQLite write on the same thread. Because one shared thread runs the load and all the
 * writes, the database sees them in submission order.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.privivel.preference.utils.KVLog;
import com.privivel.preference.utils.NotSupportException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KVStorage extends StorageWrapper {
    private SQLiteStorage sqlite;
    private MemoryStorage memory;

    /**
     * The field is static, so every KVStorage in the process, including those behind the provider
     * and PrivateAgent, shares this one worker thread.
     */
    private static ExecutorService EXECUTOR;

    private boolean loaded = false;

    KVStorage(Context context, String dbName) {
        sqlite = new SQLiteStorage(context, dbName);
        memory = new MemoryStorage();
    }

    static ExecutorService getExecutor() {
        synchronized (KVStorage.class) {
            if (EXECUTOR == null) {
                EXECUTOR = Executors.newSingleThreadExecutor();
            }
            return EXECUTOR;
        }
    }

    @Override
    public void clear() {
        // Starts the load without deleting anything; a repeat call after loading does nothing.
        loadFromDb();
    }

    private void loadFromDb() {
        if (loaded) {
            return;
        }
        KVLog.debug("start load from db...");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked again because two loads may have been queued before either one ran.
                if (loaded) {
                    return;
                }
                synchronized (KVStorage.this) {
                    // 查询全库，载入内存
                    Cursor cursor = sqlite.query(null, null, null, null, null);
                    List<KVMeta> list = KVMeta.listFromCursor(cursor);
                    memory.load(list);
                    loaded = true;
                    // Wakes every thread parked in awaitLoaded.
                    KVStorage.this.notifyAll();
                }
                KVLog.debug("load from db finished.");
            }
        };
        getExecutor().execute(runnable);
    }

    /**
     * Must be called while holding this object's lock; wait releases that lock so the loader can
     * enter. Interrupts are ignored and the wait resumes.
     */
    private void awaitLoaded() {
        while (!loaded) {
            try {
                this.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        synchronized (this) {
            awaitLoaded();
            return memory.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        synchronized (this) {
            awaitLoaded();
            // Memory is updated before returning, so a following query sees the value even though
            // the SQLite write may not have run yet.
            memory.insert(uri, values);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sqlite.insert(uri, values);
                }
            };
            getExecutor().execute(runnable);

            // Returns the passed Uri whatever the later SQLite result.
            return uri;
        }
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] selectionArgs) {
        synchronized (this) {
            awaitLoaded();
            memory.delete(uri, where, selectionArgs);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sqlite.delete(uri, where, selectionArgs);
                }
            };
            getExecutor().execute(runnable);

            // Always reports 0 rows, whatever was removed.
            return 0;
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }

    @Override
    public void close() {
        sqlite.close();
    }
}
