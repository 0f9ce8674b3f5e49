/*
 * Base class for zip cache beans that routes each overridden synchronous LitePal write to
 * WVCacheDB. Every override takes the lock on LitePalSupport.class, switches LitePal, delegates to
 * super, and restores the default in finally. ZipCacheDataSource takes the same class lock for its
 * queries, so no lock holder sees another's database switch.
 */
package com.tmall.ighw.cache.zip.bean;

import com.tmall.ighw.cache.WVCacheDB;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

/**
 * Runs every synchronous persistence call against the WVCache database and
 * switches LitePal back to the default database afterwards. Async variants
 * are not supported.
 */
class WVCacheSupport extends LitePalSupport {
    @Override
    public int delete() {
        int result;
        // The switch is global to LitePal, so it must happen and be undone inside the shared lock.
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                result = super.delete();
            } finally {
                // Restores the default even if the delegate throws, so the next LitePal user is
                // not left on WVCacheDB.
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public UpdateOrDeleteExecutor deleteAsync() {
        // Async variants throw at once because their work would not run inside this lock and
        // database switch.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(long id) {
        int result;
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                result = super.update(id);
            } finally {
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public UpdateOrDeleteExecutor updateAsync(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateAll(String... conditions) {
        int result;
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                // conditions pass through unchanged in LitePal's where-clause form.
                result = super.updateAll(conditions);
            } finally {
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public UpdateOrDeleteExecutor updateAllAsync(String... conditions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean save() {
        boolean result;
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                result = super.save();
            } finally {
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public SaveExecutor saveAsync() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveThrows() {
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                // Exceptions from the save propagate only after the finally block has restored the
                // default database.
                super.saveThrows();
            } finally {
                LitePal.useDefault();
            }
        }
    }

    @Override
    public boolean saveIfNotExist(String... conditions) {
        boolean result;
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            try {
                // Saving is skipped when a row already matches conditions; the boolean reports the
                // outcome.
                result = super.saveIfNotExist(conditions);
            } finally {
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public boolean saveOrUpdate(String... conditions) {
        boolean result;
        synchronized (LitePalSupport.class) {
            LitePal.use(WVCacheDB.getInstance());
            // Updates rows matching conditions or saves a new one, still against WVCacheDB.
            try {
                result = super.saveOrUpdate(conditions);
            } finally {
                LitePal.useDefault();
            }
        }
        return result;
    }

    @Override
    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        throw new UnsupportedOperationException();
    }
}
