/*
 * Stand-in for LitePal's connector (LitePal is not served): opens the database in use (the
 * default one or the one LitePal.use named) on Android's SQLite.
 */
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

public class Connector {

    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    private static Object helperContext;

    /** One helper a database name, for the context that LitePal was given. */
    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (helperContext != LitePal.getContext()) {
            helperContext = LitePal.getContext();
            helpers.clear();
        }
        SQLiteOpenHelper helper = helpers.get(LitePal.getDbName());
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePal.getContext(), LitePal.getDbName(), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(LitePal.getDbName(), helper);
        }
        return helper.getWritableDatabase();
    }
}
