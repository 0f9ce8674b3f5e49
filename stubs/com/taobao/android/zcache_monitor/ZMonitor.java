/* Stand-in for the offline-cache monitor's committer (see IZCacheMonitor): each statistic goes to the app monitor. */
package com.taobao.android.zcache_monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

public class ZMonitor {
    private static final ZMonitor INSTANCE = new ZMonitor();

    public static ZMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(String page, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        if (dimensions != null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                dimensionValues.setValue(entry.getKey(), entry.getValue());
            }
        }
        MeasureValueSet measureValues = MeasureValueSet.create();
        if (measures != null) {
            for (Map.Entry<String, Double> entry : measures.entrySet()) {
                measureValues.setValue(entry.getKey(), entry.getValue());
            }
        }
        AppMonitor.Stat.commit(page, monitorPoint, dimensionValues, measureValues);
    }
}
