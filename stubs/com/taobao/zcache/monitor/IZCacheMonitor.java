/* Stand-in for the offline-cache SDK's statistics sink type (the SDK is in the tree only in part). */
package com.taobao.zcache.monitor;

import java.util.Map;

public interface IZCacheMonitor {
    void commitStat(String page, String monitorPoint, Map<String, String> dimentions, Map<String, Double> measures);
}
