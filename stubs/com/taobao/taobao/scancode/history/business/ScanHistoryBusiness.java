/*
 * Stand-in for the scan-code SDK: the scan history store: the network flag of the history, kept in
 * the app's preferences.
 */
package com.taobao.taobao.scancode.history.business;

import android.app.Application;
import android.content.Context;

import com.taobao.taobao.scancode.history.object.ScanList;

public class ScanHistoryBusiness {
    private static final String PREFS = "scancode_history";

    public static ScanList getHistoryList(Application application) {
        ScanList list = new ScanList();
        list.setNetworkAvailable(application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("networkAvailable", true));
        return list;
    }

    public static void writeHistoryList(Application application, ScanList list) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("networkAvailable", list.isNetworkAvailable()).apply();
    }
}
