/*
 * Insert request that adds a list of string-keyed value maps to the table and database settings
 * inherited from DBOpModel.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

import java.util.List;
import java.util.Map;

public class DBInsertModel extends DBOpModel {
    private List<Map<String, Object>> valuesList;

    @Override
    public boolean isValid() {
        // A null or empty list fails first, so the base checks are skipped.
        return valuesList != null && !valuesList.isEmpty() && super.isValid();
    }

    public List<Map<String, Object>> getValuesList() {
        return valuesList;
    }

    public void setValuesList(List<Map<String, Object>> valuesList) {
        this.valuesList = valuesList;
    }
}
