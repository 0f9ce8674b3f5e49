/*
 * Single-method callback that receives a SQLExecutor through which an implementation runs SQL.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

public interface DBCreator {
    void onCreate(SQLExecutor sqlExecutor);
}
