/*
 * Finds the current process's name and tells whether it is the app's main process, meaning the
 * name equals the package name. getProcessName first reads /proc/<pid>/cmdline, and only when that
 * yields nothing and an application is set does it fall back to ActivityManager's list of running
 * processes. The result is cached in a static field and looked up again on each call while it
 * stays empty.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils {
    private static String processName = null;

    public static boolean isMainProcess() {
        Context context = Global.application;
        // Without an application there is no package name to compare against, so the answer is
        // false.
        if (context == null) {
            return false;
        }

        String processName = getProcessName();
        String packageName = Global.application.getPackageName();
        return !TextUtils.isEmpty(processName) && processName.equals(packageName);
    }

    public static String getProcessName() {
        Context context = Global.application;
        if (TextUtils.isEmpty(processName)) {
            String name = readProcessNameFromProc();
            processName = TextUtils.isEmpty(name) && context != null ? lookupProcessName(context) : name;
        }
        return processName;
    }

    private static String readProcessNameFromProc() {
        String path = "/proc/" + Process.myPid() + "/cmdline";
        byte[] cmdline = new byte[1024];
        FileInputStream fis = null;
        int size = 0;
        try {
            fis = new FileInputStream(path);
            size = fis.read(cmdline);
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {}
        }
        // size stays 0 when opening or reading failed, and read returns -1 for an empty file; both
        // cases give null.
        if (size > 0) {
            // cmdline ends its arguments with NUL bytes, and trim strips those along with any
            // trailing whitespace.
            return new String(cmdline, 0, size).trim();
        }
        return null;
    }

    private static String lookupProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // A name found by an earlier lookup is returned without asking ActivityManager again.
        if (processName != null) {
            return processName;
        }
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // The first entry whose pid matches ours supplies the name and is cached. With no match,
        // the still-null field is returned.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process != null && process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
