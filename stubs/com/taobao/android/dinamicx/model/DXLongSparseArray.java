// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A map by long id.
package com.taobao.android.dinamicx.model;

import java.util.HashMap;

public class DXLongSparseArray<T> extends HashMap<Long, T> {
    public DXLongSparseArray(int capacity) {
        super(Math.max(capacity, 1));
    }
}
