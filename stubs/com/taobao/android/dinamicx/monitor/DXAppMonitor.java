// Stand-in for the DinamicX renderer SDK (see README, stand-ins). Its monitor level; nothing is monitored.
package com.taobao.android.dinamicx.monitor;

public final class DXAppMonitor {
    private static int level;

    private DXAppMonitor() {
    }

    public static void setMonitorLevel(int monitorLevel) {
        level = monitorLevel;
    }
}
