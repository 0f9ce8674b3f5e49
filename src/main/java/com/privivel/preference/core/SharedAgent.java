/*
 * Forwards each agent call to the app's ContentResolver at the single or list URI that KVEnv
 * holds. It builds selections of key and module for one record, or module alone for a whole
 * module. Every call turns a null module into KVMeta.DEF_MODULE. A null key makes get return null
 * and remove return false without asking the provider. KVMeta turns the returned cursors back into
 * records.
 */
package com.privivel.preference.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.privivel.preference.utils.LargeValueException;
import java.util.List;

/**
 * Storage shared by every process of the app: each call goes through KVContentProvider, whose
 * authority KVEnv.init was given.
 */
public class SharedAgent implements Agent {
    private final ContentResolver resolver;
    /**
     * A value of -1, or anything up to 0, turns off the size check in put.
     */
    private int maxValueSize = -1;

    public SharedAgent(Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override
    public void setMaxValueSize(int maxValueSize) {
        this.maxValueSize = maxValueSize;
    }

    @Override
    public int getMaxValueSize() {
        return maxValueSize;
    }

    @Override
    public KVMeta get(String key, String module) {
        if (key == null) {
            return null;
        }
        // The key comes first and the module last, matching "KEY=? and MODULE=?". Storages that
        // read the arguments by position, as MemoryStorage does, rely on this order.
        String[] args = {key, module == null ? KVMeta.DEF_MODULE : module};
        Cursor cursor = resolver.query(KVEnv.getUri().getSingleUri(), null, KVMeta.KEY + "=? and " + KVMeta.MODULE + "=?", args, null);
        return KVMeta.fromCursor(cursor);
    }

    @Override
    public List<KVMeta> getAllByModule(String module) {
        String[] args = {module == null ? KVMeta.DEF_MODULE : module};
        Cursor cursor = resolver.query(KVEnv.getUri().getListUri(), null, KVMeta.MODULE + "=?", args, null);
        return KVMeta.listFromCursor(cursor);
    }

    @Override
    public boolean contains(String key, String module) {
        // Costs a full provider query; the record is fetched only to test it for null.
        return get(key, module) != null;
    }

    @Override
    public boolean put(KVMeta kvMeta) {
        // Size is the value string's length in chars. With maxValueSize 100, a 101-char value
        // throws before anything reaches the provider.
        if (maxValueSize > 0 && kvMeta.value != null && kvMeta.value.length() > maxValueSize) {
            throw new LargeValueException(maxValueSize);
        }
        Uri result = resolver.insert(KVEnv.getUri().getSingleUri(), kvMeta.toContentValues());
        // A null Uri from insert means the provider did not store the record.
        return result != null;
    }

    @Override
    public boolean remove(String key, String module) {
        if (key == null) {
            return false;
        }
        String[] args = {key, module == null ? KVMeta.DEF_MODULE : module};
        // Returns true whether or not a row was deleted, because the delete count is not read.
        resolver.delete(KVEnv.getUri().getSingleUri(), KVMeta.KEY + "=? and " + KVMeta.MODULE + "=?", args);
        return true;
    }

    @Override
    public void removeModule(String module) {
        String[] args = {module == null ? KVMeta.DEF_MODULE : module};
        resolver.delete(KVEnv.getUri().getListUri(), KVMeta.MODULE + "=?", args);
    }

    @Override
    public void clear() {
        // A null selection and null arguments mean every record; MemoryStorage's select treats
        // null arguments as all rows.
        resolver.delete(KVEnv.getUri().getSingleUri(), null, null);
    }
}
