/*
 * Ordered list of named values for ViewCenter to apply to a view. Each setter appends a pair and
 * returns this, so calls chain.
 */
package com.taobao.cun.bundle.framework.view;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewSpec {
    /**
     * Keeps insertion order and duplicates, so setting the same field twice calls the view method
     * twice, and the later value is applied last.
     */
    private List<Pair<String, Object>> specHub = new ArrayList<Pair<String, Object>>();

    protected List<Pair<String, Object>> getSpecHub() { //泛型
        return specHub;
    }

    /**
     * Primitives arrive boxed here; for example, setInt("n", 3) stores an Integer.
     */
    private void addFieldInner(String field, Object obj) {
        specHub.add(new Pair(field, obj));
    }

    public ViewSpec setInt(String field, int data) {
        addFieldInner(field, data); //text字段  key value
        return this;
    }

    public ViewSpec setString(String field, String data) {
        addFieldInner(field, data);
        return this;
    }

    public ViewSpec setDouble(String field, double data) {
        addFieldInner(field, data);
        return this;
    }

    public ViewSpec setFloat(String field, float data) {
        addFieldInner(field, data);
        return this;
    }

    public ViewSpec setMap(String field, Map data) {
        addFieldInner(field, data);
        return this;
    }

    public ViewSpec setList(String field, List data) {
        addFieldInner(field, data);
        return this;
    }
}
