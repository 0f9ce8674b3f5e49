/*
 * Measures elapsed wall-clock times and reports them through AppMonitor, after initDimension has
 * registered the three monitor points that the commit calls use. Page and web timings share
 * timerMap, keyed by page name or URL: a begin call stores a start time and the matching end call
 * commits now minus that time. Startup timing is a chain: startUpBegin sets lastTime, each
 * startUpPoint records the gap since the previous checkpoint under its name and moves lastTime
 * forward, and startUpEnd commits the gaps in the main process only and then resets everything.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.trace.AppMonitorConstants.Dimension;
import com.taobao.cun.bundle.foundation.trace.AppMonitorConstants.Measure;
import com.taobao.cun.bundle.foundation.trace.AppMonitorConstants.Module;
import com.taobao.cun.bundle.foundation.trace.AppMonitorConstants.MonitorPoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppMonitorHelper {
    /**
     * Shared by page and web timers, so a page name equal to a URL would overwrite the other's
     * start time; 0 marks a page already reported.
     */
    public static final Map<String,Long> timerMap = new HashMap<>();
    /**
     * Checkpoint name to milliseconds since the previous checkpoint, filled by startUpPoint and
     * emptied by startUpEnd.
     */
    public static final Map<String,Long> startUpMap = new HashMap<>();
    /**
     * Time of the latest startup checkpoint; 0 means startup timing is not running, which turns
     * startUpPoint into a no-op.
     */
    public static long lastTime = 0;

    public static void initDimension(){
        DimensionSet linkDimensions = DimensionSet.create();
        linkDimensions.addDimension(Dimension.PAGE);

        MeasureSet pointMeasureSet = MeasureSet.create();
        pointMeasureSet.addMeasure(Measure.TIME);
        AppMonitor.register(Module.PAGE, MonitorPoint.PAGE_RESPONSE, pointMeasureSet, linkDimensions);

        DimensionSet h5LinkDimensions = DimensionSet.create();
        h5LinkDimensions.addDimension(Dimension.PAGE_URL);

        MeasureSet h5PointMeasureSet = MeasureSet.create();
        h5PointMeasureSet.addMeasure(Measure.RESPONSE_TIME);
        AppMonitor.register(Module.H5, MonitorPoint.H5_NATIVE_RT, h5PointMeasureSet, h5LinkDimensions);

        MeasureSet measureSet= MeasureSet.create();
        measureSet.addMeasure(Measure.START_UP_APP_CONFIG);
        measureSet.addMeasure(Measure.START_UP_APP_MONITOR);
        measureSet.addMeasure(Measure.START_UP_BUNDLES);
        measureSet.addMeasure(Measure.START_UP_DEVICE_INFO);
        measureSet.addMeasure(Measure.START_UP_HOT_PATCH);
        measureSet.addMeasure(Measure.START_UP_MTOP);
        measureSet.addMeasure(Measure.START_UP_MULTI_DEX);
        measureSet.addMeasure(Measure.START_UP_NETWORK);
        measureSet.addMeasure(Measure.START_UP_UT);
        // Module and point are given in swapped positions here, and startUpEnd commits with the
        // same order, so both sides match; no dimensions are registered.
        AppMonitor.register(MonitorPoint.PROCESS_TRACK, Module.START_UP, measureSet, null);
    }

    public static void pageBegin(String pageName){
        pageBegin(pageName,System.currentTimeMillis());
    }

    public static void pageBegin(String pageName,long time){
        // A later begin for the same name replaces the earlier start time.
        timerMap.put(pageName,time);
    }
    public static void pageEnd(String pageName){
        Long time = timerMap.get(pageName);
        // Null or 0 skips the commit, so a second pageEnd without a new pageBegin reports nothing;
        // begin at 1000 and end at 1450 commits time 450 with page set to the name.
        if(time!=null && time>0){
            long now = System.currentTimeMillis();
            long response = now - time;
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue(Dimension.PAGE,pageName);
            AppMonitor.Stat.commit(Module.PAGE,
                    MonitorPoint.PAGE_RESPONSE, valueSet, MeasureValueSet.create().setValue(Measure.TIME, response));
            // The entry is zeroed rather than removed, so the key stays in timerMap.
            timerMap.put(pageName,0l);
        }
    }

    public static void webViewBegin(String pageUrl){
        timerMap.put(pageUrl, System.currentTimeMillis());
    }

    public static void webViewEnd(String pageUrl){
        Long time = timerMap.get(pageUrl);
        if(time!=null && time>0){
            long now = System.currentTimeMillis();
            long response = now - time;
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue(Dimension.PAGE_URL,pageUrl);
            AppMonitor.Stat.commit(Module.H5,
                    MonitorPoint.H5_NATIVE_RT, valueSet, MeasureValueSet.create().setValue(Measure.RESPONSE_TIME, response));
            // Unlike pageEnd, the entry is removed, so finished URLs do not stay in the map.
            timerMap.remove(pageUrl);
        }
    }

    public static void startUpBegin(){
        lastTime = System.currentTimeMillis();
    }

    public static void startUpEnd(Context context){
        // Outside the main process nothing is committed, but the state below is still cleared.
        if(CunAppContext.isMainProcess(context)){
            MeasureValueSet valueSet= MeasureValueSet.create();
            Iterator<String> iterator = startUpMap.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                valueSet.setValue(key,startUpMap.get(key).longValue());
            }
            AppMonitor.Stat.commit(MonitorPoint.PROCESS_TRACK,
                    Module.START_UP, null, valueSet);
        }
        lastTime = 0;
        startUpMap.clear();
    }

    /**
     * Example: startUpBegin at t=100, startUpPoint("MTOP") at 130 stores 30 and moves lastTime to
     * 130, then startUpPoint("UT") at 180 stores 50; repeating a name overwrites its earlier gap.
     */
    public static void startUpPoint(String point){
        if(lastTime!=0){
            long now = System.currentTimeMillis();
            long time = now - lastTime;
            startUpMap.put(point, time);
            lastTime = now;
        }
    }
}
