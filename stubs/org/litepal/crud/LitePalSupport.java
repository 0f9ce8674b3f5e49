/*
 * Stand-in for LitePal's model base (LitePal is not served): a row of the model's table on
 * Android's SQLite. Saving a row that was saved before updates it.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class LitePalSupport {

    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    private ContentValues values() {
        try {
            return Tables.values(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public void saveThrows() {
        SQLiteDatabase db = Tables.db(getClass());
        if (isSaved() && db.update(Tables.name(getClass()), values(), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return;
        }
        baseObjId = db.insertOrThrow(Tables.name(getClass()), null, values());
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Updates the rows the conditions match, or inserts this one when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        return updateAll(conditions) > 0 || save();
    }

    public boolean saveIfNotExist(String... conditions) {
        SQLiteDatabase db = Tables.db(getClass());
        return DatabaseUtils.queryNumEntries(db, Tables.name(getClass()), where(conditions), args(conditions)) == 0 && save();
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Tables.db(getClass()).delete(Tables.name(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * Every field is written here, including nulls, zeros and false; LitePal's update skips fields
     * at their default values unless setToDefault names them.
     */
    public int update(long id) {
        return Tables.db(getClass()).update(Tables.name(getClass()), values(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * As in update, every field is written here, defaults included, unlike LitePal, which leaves
     * default-valued fields out.
     */
    public int updateAll(String... conditions) {
        return Tables.db(getClass()).update(Tables.name(getClass()), values(), where(conditions), args(conditions));
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveOrUpdate(conditions);
            }
        });
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return delete();
            }
        });
    }

    public UpdateOrDeleteExecutor updateAsync(final long id) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return update(id);
            }
        });
    }

    public UpdateOrDeleteExecutor updateAllAsync(final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return updateAll(conditions);
            }
        });
    }
}
