/*
 * Callback that receives a SQLExecutor plus the old and new version numbers.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

public interface DBVersionChangeExecutor {
    void onVersionChange(SQLExecutor sqlExecutor, int oldVersion, int newVersion);
}
