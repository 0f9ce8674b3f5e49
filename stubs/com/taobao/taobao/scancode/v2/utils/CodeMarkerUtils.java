/*
 * Stand-in for the scan-code SDK's code markers (points a scan passes, for its trace). No trace
 * server: the marks are kept in order, the last 100.
 */
package com.taobao.taobao.scancode.v2.utils;

import java.util.ArrayList;
import java.util.List;

public class CodeMarkerUtils {
    private static final CodeMarkerUtils INSTANCE = new CodeMarkerUtils();

    private final List<String> mMarks = new ArrayList<>();

    public static CodeMarkerUtils get() {
        return INSTANCE;
    }

    public synchronized void post(String mark) {
        if (mMarks.size() == 100) {
            mMarks.remove(0);
        }
        mMarks.add(mark);
    }

    /** A mark with one named value, e.g. ("Recommend_UI", "barcode", "6901234") gives "Recommend_UI barcode=6901234". */
    public void post(String mark, String key, String value) {
        post(mark + " " + key + "=" + value);
    }
}
