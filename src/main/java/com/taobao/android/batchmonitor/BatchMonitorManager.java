/*
 * Keeps one shared trace collector and one crash listener, both built in the static block along
 * with the singleton. init hooks them into the UT plugin manager and the crash reporter;
 * trackEvent and addCrashExtra then feed data into the same objects.
 */
package com.taobao.android.batchmonitor;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.ut.mini.module.plugin.UTPluginMgr;

public class BatchMonitorManager {

    private static TraceUTData traceData;

    private static CrashExtraDataListener crashListener;

    private static BatchMonitorManager instance;

    static{
        traceData = new TraceUTData();
        crashListener = new CrashExtraDataListener();
        instance = new BatchMonitorManager();
    }

    private BatchMonitorManager(){}

    public static BatchMonitorManager getInstance(){
        return instance;
    }

    /**
     * Calls before init still store data in traceData and crashListener; they simply are not yet
     * registered with either service.
     */
    public void init() {
        UTPluginMgr.getInstance().registerPlugin(traceData);
        MotuCrashReporter.getInstance().setCrashCaughtListener(crashListener);
    }

    public void trackEvent(String pageName, String bizSource) {
        traceData.addTrace(pageName, bizSource);
    }

    public void addCrashExtra(String key, Object value) {
        crashListener.putExtraData(key, value);
    }
}
