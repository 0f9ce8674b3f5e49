/*
 * Routes monitoring calls to three back ends. commitEvent goes to TBS.Ext; page tracking and the
 * user account go to the default UTAnalytics tracker; stats, alarms and counters go to AppMonitor.
 * commitStat builds a one-off stat table from its two maps, declaring the dimension and measure
 * names and then updating the table with their values.
 */
package com.ali.adapt.impl.monitor;

import android.text.TextUtils;

import com.ali.adapt.api.monitor.AliMonitorAdaptService;
import com.ali.adapt.api.monitor.AliMonitorBehavior;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorStatTable;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class MonitorAdaptServiceImpl implements AliMonitorAdaptService {

  @Override
  public void commitEvent(String pageName, AliMonitorBehavior monitorBehavior) {

    // The pageName parameter, not the behavior's page name, is parsed as the integer event id, so
    // a non-numeric value throws NumberFormatException. When args exist, they are flattened into
    // one string and sent as a single-element array.
    if(monitorBehavior.getArgs() != null) {
      int eventId = Integer.parseInt(pageName);
      TBS.Ext.commitEvent(monitorBehavior.getPageName(), eventId, monitorBehavior.getArg1(), monitorBehavior.getArg2(),
          monitorBehavior.getArg3(), new String[]{flattenArgs(monitorBehavior.getArgs())});
    } else {
      int eventId = Integer.parseInt(pageName);
      TBS.Ext.commitEvent(monitorBehavior.getPageName(), eventId, monitorBehavior.getArg1(), monitorBehavior.getArg2(),
          monitorBehavior.getArg3());
    }
  }

  /**
   * Concatenates the entries in the map's iteration order. A key equal to args, ignoring case,
   * adds only its value; every other entry becomes [key:value]. For {args=x, k=v} in that order
   * the result is x[k:v]; an empty map gives an empty string.
   */
  private String flattenArgs(Map<String, String> map){
    StringBuilder sb = new StringBuilder("");
    Iterator iterator = map.entrySet().iterator();
    Map.Entry<String, String> e;

    while (iterator.hasNext()) {
      e = (Map.Entry<String, String>)iterator.next();
      if (e.getKey().toLowerCase(Locale.US).equals("args")) {
        sb.append(e.getValue());
      } else {
        sb.append("[").append(e.getKey()).append(":").append(e.getValue()).append("]");
      }
    }

    return sb.toString();
  }

  @Override
  public void updatePageName(Object instanceName, String pageName) {
    // The call is ignored when there is no instance or the page name is null or empty.
    if(instanceName == null || TextUtils.isEmpty(pageName)){
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker()
        .updatePageName(instanceName, pageName);
  }

  @Override
  public void commitStat(String module, String monitorPoint, Map<String, String> dimensionValues,
                         Map<String, String> measureValues) {
    AppMonitorStatTable table = new AppMonitorStatTable(module, monitorPoint);
    DimensionSet dimensions = DimensionSet.create();
    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
    // Each dimension key is both declared in the DimensionSet and given its value, so the two sets
    // hold the same names; a null map leaves both empty.
    if (dimensionValues != null){
      for (Entry<String, String> entry : dimensionValues.entrySet()) {
        String  dname = entry.getKey();
        dimensions.addDimension(dname);
        dimensionValueSet.setValue(dname, entry.getValue());
      }
    }

    MeasureSet measures = MeasureSet.create();
    MeasureValueSet measureValueSet = MeasureValueSet.create();
    if (measureValues != null){
      for (Entry<String, String> entry : measureValues.entrySet()) {
        String name = entry.getKey();
        measures.addMeasure(name);
        // Measure values arrive as strings and are parsed as doubles, so "1.5" records 1.5, while
        // a non-numeric or null string throws before anything is committed.
        measureValueSet.setValue(name, Double.valueOf(entry.getValue()).doubleValue());
      }
    }

    // The names are registered on the table first, and update then writes the matching dimension
    // and measure values.
    table.registerRowAndColumn(dimensions, measures, false);
    table.update(dimensionValueSet, measureValueSet);
  }

  @Override
  public void commitAlarmSuccess(String module, String monitorPoint, String arg,
                                 Map<String, String> dimensionValues) {
    AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
  }

  @Override
  public void commitAlarmFail(String module, String monitorPoint, String errorCode,
                              String errorMsg, String arg, Map<String, String> dimensionValues) {
    AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg, arg);
  }

  @Override
  public void commitCounter(String module, String monitorPoint, String name, double value,
                            Map<String, String> dimensionValues) {
    AppMonitor.Counter.commit(module, monitorPoint, name, value);
  }

  @Override
  public void updateUserAccount(String nick, String openId) {
    UTAnalytics.getInstance().updateUserAccount(nick, openId);
  }

  @Override
  public void pageAppear(Object instanceName) {
    // pageAppear and pageDisappear use the same instance object as the key that updatePageName
    // uses.
    UTAnalytics.getInstance().getDefaultTracker()
        .pageAppear(instanceName);
  }

  @Override
  public void pageDisappear(Object instanceName) {
    UTAnalytics.getInstance().getDefaultTracker()
        .pageDisAppear(instanceName);
  }

  @Override
  public void updatePageProperties(Object instanceName, Map<String, String> p) {
    UTAnalytics.getInstance().getDefaultTracker()
        .updatePageProperties(instanceName, p);
  }

  @Override
  public void updateNextPageProperties(Map<String, String> p) {
    // These properties go to the tracker for the next page rather than to a given instance.
    UTAnalytics.getInstance().getDefaultTracker()
        .updateNextPageProperties(p);
  }

}
