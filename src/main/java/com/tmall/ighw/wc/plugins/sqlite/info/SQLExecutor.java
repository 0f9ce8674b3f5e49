/*
 * One-method interface for raw SQL strings, passed into DBCreator and DBVersionChangeExecutor.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

public interface SQLExecutor {
    void execSQL(String sql);
}
