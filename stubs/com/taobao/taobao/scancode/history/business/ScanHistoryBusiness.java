/*
 * Stand-in for the scan-code SDK's scan history store. The history's entries are kept for the
 * run (in memory); whether the network was up is kept in the app's preferences.
 */
package com.taobao.taobao.scancode.history.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.taobao.taobao.scancode.history.object.ScanDo;
import com.taobao.taobao.scancode.history.object.ScanList;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryBusiness {
    private static final String PREFS = "scancode_history";
    private static final List<ScanDo> ENTRIES = new ArrayList<>();

    public static synchronized ScanList getHistoryList(Application application) {
        ScanList list = new ScanList();
        list.getList().addAll(ENTRIES);
        list.setNetworkAvailable(application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("networkAvailable", true));
        return list;
    }

    public static synchronized void writeHistoryList(Application application, ScanList list) {
        ENTRIES.clear();
        ENTRIES.addAll(list.getList());
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("networkAvailable", list.isNetworkAvailable()).apply();
    }

    /** Deletes the entry, or adds it to the history. */
    public static synchronized void dealWithScanDo(boolean isDelete, Activity activity, ScanDo scanDo) {
        ENTRIES.remove(scanDo);
        if (!isDelete) {
            ENTRIES.add(0, scanDo);
        }
    }

    public static synchronized void clear(Application application) {
        ENTRIES.clear();
    }
}
