/*
 * Base request model that pairs a table name with a DBOpenModel; subclasses such as DBInsertModel
 * add fields and extend isValid.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

import android.text.TextUtils;

public class DBOpModel {
    private String table;
    private DBOpenModel dbOpenModel;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public DBOpenModel getDbOpenModel() {
        return dbOpenModel;
    }

    public void setDbOpenModel(DBOpenModel dbOpenModel) {
        this.dbOpenModel = dbOpenModel;
    }

    public boolean isValid() {
        // Needs a non-empty table name and a DBOpenModel that is non-null and itself valid.
        return !TextUtils.isEmpty(table) && dbOpenModel != null && dbOpenModel.isValid();
    }

}
