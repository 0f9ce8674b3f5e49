/*
 * Implements Agent on a per-process KVStorage whose database name comes from the current process
 * name. The storage is created lazily on first use, which starts its background load. Each call
 * turns a key and module into a selection on KEY and MODULE, then sends it with KVEnv's single or
 * list Uri. A null module always means KVMeta.DEF_MODULE, which matches what toContentValues
 * stores.
 */
package com.privivel.preference.core;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.privivel.preference.utils.KVLog;
import com.privivel.preference.utils.LargeValueException;

import java.util.List;

public class PrivateAgent implements Agent {
    private final static String PREFIX = "kv-preference-pri:";

    private Context context;
    private StorageWrapper storage;
    /**
     * -1 means no limit; put checks the size only when this is above 0.
     */
    private int maxValueSize = -1;

    public PrivateAgent(Context context) {
        this.context = context;
    }

    @Override
    public void setMaxValueSize(int maxValueSize) {
        this.maxValueSize = maxValueSize;
    }

    @Override
    public int getMaxValueSize() {
        return maxValueSize;
    }

    private StorageWrapper getStorage() {
        if (storage != null) {
            return storage;
        }
        // The check is done twice so that only one KVStorage is created per agent, even when
        // several threads make their first call at once.
        synchronized (this) {
            if (storage == null) {
                String dbName = resolveDbName();
                KVLog.debug("create PrivateAgent: " + dbName);
                storage = new KVStorage(context, dbName);
                storage.clear();
            }
        }
        return storage;
    }

    private String resolveDbName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    // Process com.x:push gives kv-preference-pri:push.db, and com.x gives
                    // kv-preference-pri:main.db.
                    String[] ss = info.processName.split(":");
                    if (ss.length > 1) {
                        return PREFIX + ss[1] + ".db";
                    } else {
                        return PREFIX + "main.db";
                    }
                }
            }
        } catch (Exception e) {
            KVLog.errorWithCause("getDBName failed, storage may not persist data.", e);
        }
        // Null is returned when no running process matches or the lookup fails. SQLiteOpenHelper
        // then opens an in-memory database, which the log warns about.
        return null;
    }


    @Override
    public KVMeta get(String key, String module) {
        // A null key finds nothing without touching storage.
        if (key == null) {
            return null;
        }
        String[] args = {key, module == null ? KVMeta.DEF_MODULE : module};
        Cursor cursor = getStorage().query(KVEnv.getUri().getSingleUri(), null, KVMeta.KEY + "=? and " + KVMeta.MODULE + "=?", args, null);
        return KVMeta.fromCursor(cursor);
    }

    @Override
    public List<KVMeta> getAllByModule(String module) {
        String[] args = {module == null ? KVMeta.DEF_MODULE : module};
        Cursor cursor = getStorage().query(KVEnv.getUri().getListUri(), null, KVMeta.MODULE + "=?", args, null);
        return KVMeta.listFromCursor(cursor);
    }

    @Override
    public boolean contains(String key, String module) {
        return get(key, module) != null;
    }

    @Override
    public boolean put(KVMeta kvMeta) {
        if (maxValueSize > 0 && kvMeta.value != null) {
            // Length counts chars. With a limit of 10, an 11-char value throws LargeValueException
            // and nothing is stored; a null value always passes.
            int length = kvMeta.value.length();
            if (length > maxValueSize) {
                throw new LargeValueException(maxValueSize);
            }
        }
        Uri result = getStorage().insert(KVEnv.getUri().getSingleUri(), kvMeta.toContentValues());
        // KVStorage.insert returns the Uri it was given, which is never null here, so this is true
        // unless something throws.
        return (result != null);
    }

    @Override
    public boolean remove(String key, String module) {
        if (key == null) {
            return false;
        }
        String[] args = {key, module == null ? KVMeta.DEF_MODULE : module};
        getStorage().delete(KVEnv.getUri().getSingleUri(), KVMeta.KEY + "=? and " + KVMeta.MODULE + "=?", args);
        // True even when no entry existed.
        return true;
    }

    @Override
    public void removeModule(String module) {
        String[] args = {module == null ? KVMeta.DEF_MODULE : module};
        getStorage().delete(KVEnv.getUri().getListUri(), KVMeta.MODULE + "=?", args);
    }

    @Override
    public void clear() {
        // With no selection, the SQLite side deletes every row of this agent's database.
        getStorage().delete(KVEnv.getUri().getSingleUri(), null, null);
    }
}
