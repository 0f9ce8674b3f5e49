/*
 * Stand-in for LitePal's older model base (LitePal is not served): the static queries the goods
 * repository calls, done on Android's SQLite; the row methods are LitePalSupport's.
 */
package org.litepal.crud;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

public class DataSupport extends LitePalSupport {

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static int count(Class<?> model) {
        return (int) DatabaseUtils.queryNumEntries(Tables.db(model), Tables.name(model));
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return Tables.db(model).delete(Tables.name(model), where, args);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> model, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(model, conditions);
            }
        });
    }

    /** All rows in one transaction: all are saved, or none. */
    public static <T extends DataSupport> boolean saveAll(Collection<T> rows) {
        if (rows == null || rows.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = Tables.db(rows.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T row : rows) {
                // A row whose save throws lets the exception out here after the rollback, while
                // LitePal catches it and returns false.
                if (!row.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static <T extends DataSupport> SaveExecutor saveAllAsync(final Collection<T> rows) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveAll(rows);
            }
        });
    }
}
