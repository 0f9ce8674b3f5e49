/*
 * Sends fixed sample data to AppMonitor under module "CUN_BUNDLE_SAMPLE": alarm successes and
 * failures, counter values, and stat records with three dimensions and two measures. monitor()
 * builds one instance and runs every sample method five times. A stat point must have its
 * dimension and measure names registered before anything is committed to it. So each monitorStat
 * call first runs statInit, which registers point1 once per instance and records that in
 * isStatInied.
 */
package com.taobao.cun.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class MonitorFormat {
    public static void monitor() {
        MonitorFormat mMonitorFormat = new MonitorFormat();
        // Five rounds, so one monitor() call commits 20 alarms, 10 counter entries and 20 stat
        // records.
        for (int i = 0; i < 5; i++) {
        	mMonitorFormat.monitorAlarm();
        	mMonitorFormat.monitorCounter();
        	mMonitorFormat.monitorStat1();
        	mMonitorFormat.monitorStat2();
        	mMonitorFormat.monitorStat3();
        	mMonitorFormat.monitorStat4();
        }
    }
    
    
    private static final String MODULE_NAME = "CUN_BUNDLE_SAMPLE";
    private static final String MODULE_MONITOR_POINT1 = "point1";
    private static final String MODULE_MONITOR_POINT2 = "point2";
    private static final String MONITOR_BUNDLE_PREFIX = "CUN_BUNDLE_";
    
    
    public void monitorAlarm(){
    	AppMonitor.Alarm.commitSuccess(MODULE_NAME, MODULE_MONITOR_POINT1);
        // The three-argument form attaches an argument string to the point.
        AppMonitor.Alarm.commitSuccess(MODULE_NAME, MODULE_MONITOR_POINT2, "arg-point2");
        AppMonitor.Alarm.commitFail(MODULE_NAME, MODULE_MONITOR_POINT1, "errorCode800", "errorMsg");
        // Failures carry an error code and message, placed after the argument when one is given.
        AppMonitor.Alarm.commitFail(MODULE_NAME, MODULE_MONITOR_POINT2, "arg-point2", "errorCode801", "errorMsg123");
    }
    
    public void monitorCounter(){
    	AppMonitor.Counter.commit(MODULE_NAME, MODULE_MONITOR_POINT1, 1.0);
    	// Adds 3.0 to point2 under argument "arg"; the call above adds 1.0 to point1 with no
    	// argument.
    	AppMonitor.Counter.commit(MODULE_NAME, MODULE_MONITOR_POINT2, "arg", 3.0);
    }
    

    public void monitorStat1(){
    	// Array order is isScreenOn, isForeground, apiName, apiExeTime, jsonParseTime; the four
    	// samples cover each combination of the two flags.
    	monitorStat(new String[]{"1", "1", "addPlugin","0.5", "0.6"});
    }
    public void monitorStat2(){
    	monitorStat(new String[]{"1", "0", "removePlugin", "1.0", "0.7"});
    }
    public void monitorStat3(){
    	monitorStat(new String[]{"0", "1", "removePlugin", "1.5", "0.8"});
    }
    public void monitorStat4(){
    	monitorStat(new String[]{"0", "0", "addPlugin", "2.0", "0.9"});
    }
    
    /**
     * Kept per instance, so a new MonitorFormat registers again; monitor() creates one instance,
     * so registration happens once per monitor() call.
     */
    boolean isStatInied = false;
    private void monitorStat(String[] parms){
		statInit();
		DimensionValueSet dimensionValues = DimensionValueSet.create();
		// screen
		dimensionValues.setValue("isScreenOn", parms[0]);
		dimensionValues.setValue("isForeground", parms[1]);
		// apiName
		dimensionValues.setValue("apiName", parms[2]);
		
		MeasureValueSet valueSet = MeasureValueSet.create();
		MeasureValue.create();
		// apiExeTime
		valueSet.setValue("apiExeTime", Double.valueOf(parms[3]).doubleValue());
		// jsonParseTime
		valueSet.setValue("jsonParseTime", Double.valueOf(parms[4]).doubleValue());
		
		// Committed against point1, the only point statInit registers; the dimension and measure
		// names set here must match the registered ones.
		AppMonitor.Stat.commit(MODULE_NAME, MODULE_MONITOR_POINT1, dimensionValues, valueSet);
	}
    
    private void statInit(){
    	// Makes registration run only before the first stat commit of this instance.
    	if(this.isStatInied)return;
    	DimensionSet apiTracerDimensionSet = DimensionSet.create();
		// screen
		apiTracerDimensionSet.addDimension("isScreenOn");
		apiTracerDimensionSet.addDimension("isForeground");
		// apiName
		apiTracerDimensionSet.addDimension("apiName");
		
		MeasureSet apiTracerMeasureSet = MeasureSet.create();
		// apiExeTime
		apiTracerMeasureSet.addMeasure("apiExeTime");
		// jsonParseTime
		apiTracerMeasureSet.addMeasure("jsonParseTime");
		
		AppMonitor.register(MODULE_NAME, MODULE_MONITOR_POINT1, apiTracerMeasureSet, apiTracerDimensionSet);
		
		this.isStatInied = true;
    }
}
