package com.tmall.ighw.wc.plugins.sqlite.info;

import java.util.List;

/**
 * A delete of the page: the rows the selection matches (all rows without one).
 */
public class DBDeleteModel extends DBOpModel {
    private String selection;
    private List<String> selectionArgs;

    public String getSelection() { return selection; }
    public void setSelection(String selection) { this.selection = selection; }
    public List<String> getSelectionArgs() { return selectionArgs; }
    public void setSelectionArgs(List<String> selectionArgs) { this.selectionArgs = selectionArgs; }
}
