/*
 * Static helpers over ScanHistoryBusiness for reading the scan history, acting on one entry, and
 * clearing all entries. The query returns null for a missing application, a missing list or an
 * empty list, so callers only need to check for null. The read and clear helpers are marked for
 * use off the main thread, and the per-entry helper for the main thread. Errors thrown by the
 * per-entry and clear calls are logged and reported as false rather than thrown.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.MainThread;
import android.util.Log;

import com.taobao.android.annotation.NonMainThread;
import com.taobao.taobao.scancode.history.business.ScanHistoryBusiness;
import com.taobao.taobao.scancode.history.object.ScanDo;
import com.taobao.taobao.scancode.history.object.ScanList;

import java.util.List;

public class ScanHistoryManager {

    private static final String TAG = ScanHistoryManager.class.getSimpleName();

    /**
     * Null stands for both failure and an empty history, so a caller cannot tell them apart. A
     * returned list always has at least one entry.
     */
    @NonMainThread
    public static List<ScanDo> queryScanCodeHistory(Application application) {
        if (application == null) {
            return null;
        }

        ScanList scanList = ScanHistoryBusiness.getHistoryList(application);

        if (scanList == null) {
            return null;
        }

        List<ScanDo> scanDoList = scanList.getList();

        if (scanDoList == null || scanDoList.size() <= 0) {
            return null;
        }

        return scanDoList;
    }

    /**
     * isDelete is passed through unchanged to ScanHistoryBusiness. The result is true only when
     * that call returns without throwing.
     */
    @MainThread
    public static boolean dealWthScanDo(boolean isDelete, Activity activity, ScanDo scanDo) {

        if (activity == null || scanDo == null) {
            return false;
        }

        try {
            ScanHistoryBusiness.dealWithScanDo(isDelete, activity, scanDo);

            return true;
        } catch (Throwable t) {
            Log.d(TAG, "some exceptions happened, when invoking deleteScanCodeHistory...", t);
        }

        return false;
    }

    /**
     * Clears the whole history. Returns false for a null application or when clearing throws.
     */
    @NonMainThread
    public static boolean deleteScanCodeHistory(Application application) {
        if (application == null) {
            return false;
        }

        try {
            ScanHistoryBusiness.clear(application);

            return true;
        } catch (Throwable t) {
            Log.d(TAG, "some exceptions happened, when invoking deleteScanCodeHistory...", t);
        }

        return false;
    }

}
