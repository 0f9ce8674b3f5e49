/*
 * Turns a DBOpenModel's configured SQL lists into the create, upgrade and downgrade callbacks that
 * both database helpers give to their open helpers. Each callback runs statements only through the
 * SQLExecutor it receives, so it does not touch a database type directly. The two version
 * callbacks find their SQL by version number through doDbUpdate.
 */
package com.tmall.ighw.wc.plugins.sqlite;

import com.tmall.ighw.wc.plugins.sqlite.info.DBCreator;
import com.tmall.ighw.wc.plugins.sqlite.info.DBOpenModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBVersionChangeExecutor;
import com.tmall.ighw.wc.plugins.sqlite.info.SQLExecutor;

import java.util.List;

public class DBOPFactory {

    // Runs the SQL of the first entry matching versionCode; returns whether one matched
    private static boolean doDbUpdate(SQLExecutor sqlExecutor, int versionCode, List<DBOpenModel.DbVersionOpModel> upgradeModelList) {
        for (DBOpenModel.DbVersionOpModel dbVersionChange : upgradeModelList) {
            if (dbVersionChange.getVersion() == versionCode) {

                for (String sql : dbVersionChange.getSqlList()) {
                    sqlExecutor.execSQL(sql);
                }

                return true;
            }

        }

        return false;
    }

    public static DBVersionChangeExecutor buildUpgradeExecutor(final DBOpenModel dbOpenModel) {

        return new DBVersionChangeExecutor() {
            @Override
            public void onVersionChange(SQLExecutor sqlExecutor, int rawVersion, int targetVersion) {
                // A null or empty upgrade list makes the version change run no SQL at all.
                if (dbOpenModel.getUpgradeModelList() == null || dbOpenModel.getUpgradeModelList().isEmpty()) {
                    return;
                }
                //如果配置了0,说明间隔超过一个版本的升级策略是一样的,执行这个
                boolean found = doDbUpdate(sqlExecutor, 0, dbOpenModel.getUpgradeModelList());

                // A version-0 entry, when present, runs alone and every per-version entry is
                // skipped.
                if (!found) {
                    // Entry N holds the step from N to N+1. For example, rawVersion 2 and
                    // targetVersion 5 run entries 2, 3 and 4 in that order, and a missing one is
                    // passed over without error.
                    for (int j = rawVersion; j < targetVersion; j++) {

                        doDbUpdate(sqlExecutor, j, dbOpenModel.getUpgradeModelList());

                    }
                }

            }
        };
    }

    public static DBVersionChangeExecutor buildDowngradeExecutor(final DBOpenModel dbOpenModel) {

        return new DBVersionChangeExecutor() {
            @Override
            public void onVersionChange(SQLExecutor sqlExecutor, int rawVersion, int targetVersion) {
                if (dbOpenModel.getDowngradeModelList() == null || dbOpenModel.getDowngradeModelList().isEmpty()) {
                    return;
                }
                //如果配置了0,说明间隔超过一个版本的降级策略是一样的,执行这个
                boolean found = doDbUpdate(sqlExecutor, 0, dbOpenModel.getDowngradeModelList());

                if (!found) {
                    // Counting down means entry N holds the step from N to N-1. For example,
                    // rawVersion 5 and targetVersion 2 run entries 5, 4 and 3.
                    for (int j = rawVersion; j > targetVersion; j--) {

                        doDbUpdate(sqlExecutor, j, dbOpenModel.getDowngradeModelList());

                    }
                }

            }
        };
    }

    public static DBCreator buildCreator(final DBOpenModel dbOpenModel) {
        return new DBCreator() {
            @Override
            public void onCreate(SQLExecutor sqlExecutor) {
                // With no init SQL, creating the database runs no statements from here.
                if (dbOpenModel.getInitSqlList() == null || dbOpenModel.getInitSqlList().isEmpty()) {
                    return;
                }
                for (String sql : dbOpenModel.getInitSqlList()) {
                    sqlExecutor.execSQL(sql);
                }
            }
        };
    }

}
