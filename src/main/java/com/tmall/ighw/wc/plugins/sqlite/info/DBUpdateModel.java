/*
 * Carries an update the page asks for: the column values to write, and the selection with its
 * arguments that picks the rows.
 */
package com.tmall.ighw.wc.plugins.sqlite.info;

import java.util.List;
import java.util.Map;

/**
 * An update of the page: the new values of the rows the selection matches.
 */
public class DBUpdateModel extends DBOpModel {
    private Map<String, Object> values;
    private String selection;
    private List<String> selectionArgs;

    public Map<String, Object> getValues() { return values; }
    public void setValues(Map<String, Object> values) { this.values = values; }
    public String getSelection() { return selection; }
    public void setSelection(String selection) { this.selection = selection; }
    public List<String> getSelectionArgs() { return selectionArgs; }
    public void setSelectionArgs(List<String> selectionArgs) { this.selectionArgs = selectionArgs; }

    @Override
    public boolean isValid() {
        // A null or empty values map fails here before super.isValid() runs, since && stops at the
        // first false operand; an update with nothing to write is never valid.
        return values != null && !values.isEmpty() && super.isValid();
    }
}
