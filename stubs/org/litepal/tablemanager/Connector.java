/*
 * Stand-in for LitePal's connector (LitePal is not served): opens the one database on Android's
 * SQLite.
 */
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

public class Connector {

    private static SQLiteOpenHelper helper;
    private static Object helperContext;

    /** One helper a context that LitePal was given. */
    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null || helperContext != LitePal.getContext()) {
            helperContext = LitePal.getContext();
            helper = new SQLiteOpenHelper(LitePal.getContext(), LitePal.getDbName(), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
