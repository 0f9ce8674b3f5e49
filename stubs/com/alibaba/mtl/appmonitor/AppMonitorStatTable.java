/* Stand-in for the app monitor SDK's stat table: rows and columns registered, then each update is committed as a stat. */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitorStatTable {
    private final String module;
    private final String monitorPoint;

    public AppMonitorStatTable(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public void registerRowAndColumn(DimensionSet dimensions, MeasureSet measures, boolean commitDetail) {
        AppMonitor.register(module, monitorPoint, measures, dimensions);
    }

    public void update(DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);
    }
}
