/*
 * Stand-in for LitePal's chained query (LitePal is not served): where, order, limit and offset
 * on one model's table.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    private String selection() {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private String[] args() {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> model) {
        String limitClause = limit == null ? null : (offset == null ? limit : offset + "," + limit);
        Cursor cursor = Tables.db(model).query(Tables.name(model), null, selection(), args(), null, null, orderBy, limitClause);
        try {
            return Tables.rows(model, cursor);
        } catch (Exception e) {
            // Only failures while reading rows are turned into IllegalStateException here, while
            // LitePal wraps failures of its finds in its own exception type.
            throw new IllegalStateException(e);
        }
    }

    public int count(Class<?> model) {
        return (int) DatabaseUtils.queryNumEntries(Tables.db(model), Tables.name(model), selection(), args());
    }
}
