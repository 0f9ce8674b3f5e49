/*
 * Adapts the cache monitor interface by forwarding each stat commit, unchanged, to the shared
 * ZMonitor instance.
 */
package com.taobao.android.zcache_monitor;

import com.taobao.zcache.monitor.IZCacheMonitor;

import java.util.Map;

public class ZMonitorImpl implements IZCacheMonitor {

    public ZMonitorImpl() {
        super();
    }

    @Override
    public void commitStat(String page, String monitorPoint, Map<String, String> dimentions, Map<String, Double> measures) {
        ZMonitor.getInstance().commitStat(page, monitorPoint, dimentions, measures);
    }
}
