/*
 * Keeps key-value records in memory, grouped first by module name and then by key, and answers the
 * provider storage calls from those maps. Both load and insert go through put, so a record with a
 * null module is filed under KVMeta.DEF_MODULE. A later record with the same module and key
 * replaces the earlier one. query and delete both pick their rows through select, which reads only
 * the selection arguments and never the selection string. Batch operations are refused.
 */
package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.privivel.preference.utils.NotSupportException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory copy behind KVStorage, keyed by module then key. It answers the selections the
 * agents send: "KEY=? and MODULE=?" (two arguments), "MODULE=?" (one) and null (every row).
 */
class MemoryStorage extends StorageWrapper {
    /**
     * Both the outer and the inner maps are LinkedHashMaps, so select returns records in the order
     * their module, and then their key, was first added.
     */
    private final Map<String, Map<String, KVMeta>> modules = new LinkedHashMap<>();

    void load(List<KVMeta> list) {
        // A null list loads nothing and is not an error.
        if (list == null) {
            return;
        }
        for (KVMeta kvMeta : list) {
            put(kvMeta);
        }
    }

    private void put(KVMeta kvMeta) {
        String module = kvMeta.module == null ? KVMeta.DEF_MODULE : kvMeta.module;
        Map<String, KVMeta> values = modules.get(module);
        if (values == null) {
            values = new LinkedHashMap<>();
            modules.put(module, values);
        }
        values.put(kvMeta.key, kvMeta);
    }

    /**
     * Picks rows from the argument count alone. No arguments or an empty array returns every
     * record. Otherwise the last argument names the module, and with two arguments the first is
     * the key. For example {"k", "m"} returns at most module m's record k, {"m"} returns all of m,
     * and an unknown module returns an empty list.
     */
    private List<KVMeta> select(String[] selectionArgs) {
        List<KVMeta> result = new ArrayList<>();
        if (selectionArgs == null || selectionArgs.length == 0) {
            for (Map<String, KVMeta> values : modules.values()) {
                result.addAll(values.values());
            }
            return result;
        }
        Map<String, KVMeta> values = modules.get(selectionArgs[selectionArgs.length - 1]);
        if (values == null) {
            return result;
        }
        if (selectionArgs.length == 1) {
            result.addAll(values.values());
        } else if (values.containsKey(selectionArgs[0])) {
            result.add(values.get(selectionArgs[0]));
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return KVMeta.collectionToCursor(select(selectionArgs));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        KVMeta kvMeta = KVMeta.fromContentValues(values);
        // Values that KVMeta cannot turn into a record are not stored, and the null return tells
        // the caller that nothing was inserted.
        if (kvMeta == null) {
            return null;
        }
        put(kvMeta);
        return uri;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        List<KVMeta> selected = select(selectionArgs);
        for (KVMeta kvMeta : selected) {
            // The module lookup uses the same DEF_MODULE rule as put, so each selected record
            // finds the inner map it was filed in. An inner map left empty stays in modules.
            modules.get(kvMeta.module == null ? KVMeta.DEF_MODULE : kvMeta.module).remove(kvMeta.key);
        }
        // The count is the number of records matched, so deleting a module that holds 3 keys
        // returns 3.
        return selected.size();
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) {
        throw new NotSupportException();
    }

    @Override
    public void clear() {
        modules.clear();
    }

    @Override
    public void close() {
    }
}
