package com.tmall.ighw.wc.plugins.sqlite.info;

import android.text.TextUtils;

import java.util.List;

/**
 * A statement of the page (a query or any other SQL) with its values; it names no table.
 */
public class DBSqlModel extends DBOpModel {
    private String sql;
    private List<String> args;

    public String getSql() { return sql; }
    public void setSql(String sql) { this.sql = sql; }
    public List<String> getArgs() { return args; }
    public void setArgs(List<String> args) { this.args = args; }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(sql) && getDbOpenModel() != null && getDbOpenModel().isValid();
    }
}
