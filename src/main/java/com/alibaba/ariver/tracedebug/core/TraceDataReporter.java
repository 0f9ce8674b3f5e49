package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.collector.DomCollector;
import com.alibaba.ariver.tracedebug.collector.ImageResourceCollector;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Convert trace data to JSON and call TraceDataCache to Cache.
 */
public class TraceDataReporter {

    /**
     * Set to the current time when a TraceDebugManager is constructed, then to the startup
     * timestamp passed to its enable.
     */
    public static long appxBaseTime;

    /**
     * Client-side base time. TraceDebugManager falls back to appxBaseTime when the extension point
     * returns zero or less.
     */
    public static long clientBaseTime;

    private String homePageUrl;
    /**
     * A weak reference, so every send checks for null before caching.
     */
    private WeakReference<TraceDataCachePool> cachePoolRef;

    public TraceDataReporter(String homePageUrl, TraceDataCachePool cachePool) {
        this.homePageUrl = homePageUrl;
        cachePoolRef = new WeakReference<>(cachePool);
    }

    /**
     * The startTime argument becomes the record name in sendInstantData, while the record's time
     * is the current clock.
     */
    public void sendCpu(String startTime, String cpu, String page) {
        sendInstantData(startTime, "P", "CPU", cpu, page);
    }

    public void sendMem(String startTime, String mem, String page) {
        sendInstantData(startTime, "P", "MEMORY", mem, page);
    }

    public void sendFPS(String startTime, String fps, String page) {
        sendInstantData(startTime, "P", "FPS", fps, page);
    }

    private void sendInstantData(String name, String type, String action, String value, String page) {
        JSONObject json = new JSONObject();
        // value must be a decimal integer string. For example, "12" is stored as the number 12,
        // while "12.5" makes Integer.parseInt throw NumberFormatException.
        json.put(action, Integer.parseInt(value));
        json.put("page", page);
        sendTraceData(TraceDataBean.obtain(name, type,
                action, String.valueOf(System.currentTimeMillis()), json.toJSONString()));
    }

    public void sendStartupTime(String name, String startTime, String endTime) {
        JSONObject json = new JSONObject();
        // Duration in milliseconds, stored as a string. A start of "1000" and an end of "1850"
        // give "850". Both values must parse as long.
        json.put("STARTUP", String.valueOf(Long.parseLong(endTime) -Long.parseLong(startTime)));
        json.put("page", homePageUrl);
        sendTraceData(TraceDataBean.obtain(name, "P",
                "STARTUP", startTime, endTime, json.toJSONString()));
        TraceDataCachePool cachePool = cachePoolRef.get();
        if (cachePool != null) {
            // After the startup record, waits 5 seconds on an idle executor off the main thread
            // and then queues an autoAudit message for the IDE. The sleep blocks that executor
            // thread, not the caller.
            ExecutorUtils.runNotOnMain(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "autoAudit");
                        cachePool.cacheMsg(jsonObject.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void sendDomAudit(Page page, InjectJsAction injectJsAction){
        AppContext appContext = page.getApp().getAppContext();
        // Without an app context nothing is collected. On the DOM path, a null DomInfo also sends
        // nothing.
        if(appContext != null) {
            DomCollector domCollector = new DomCollector(appContext.getContext());
            DomInfo domInfo = domCollector.collectInfoFrom(injectJsAction);
            if(domInfo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", page.getPageURI());
                jsonObject.put("domSize", domInfo.size);
                jsonObject.put("domWidth", domInfo.width);
                jsonObject.put("domDepth", domInfo.depth);
                sendTraceData(TraceDataBean.obtain("", "D",
                        "DOM", String.valueOf(System.currentTimeMillis()), jsonObject.toJSONString()));
            }
        }
    }

    public void sendImageScaleAudit(Page page, InjectJsAction injectJsAction){
        AppContext appContext = page.getApp().getAppContext();
        if(appContext != null) {
            ImageResourceCollector imageResourceCollector = new ImageResourceCollector(appContext.getContext());
            // Sends one SCALE record per collected image, each with its own timestamp.
            for(ImageResource imgResource : imageResourceCollector.collectInfoFrom(injectJsAction)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", imgResource.getSrc());
                jsonObject.put("page", page.getPageURI());
                jsonObject.put("clientWidth", imgResource.getClientWidth());
                jsonObject.put("clientHeight", imgResource.getClientHeight());
                jsonObject.put("naturalWidth", imgResource.getNaturalWidth());
                jsonObject.put("naturalHeight", imgResource.getNaturalHeight());
                sendTraceData(TraceDataBean.obtain("", "I",
                        "SCALE", String.valueOf(System.currentTimeMillis()), jsonObject.toJSONString()));
            }
        }
    }

    public void sendTraceData(TraceDataBean data) {
            sendTraceData(data.toString());
            // The bean is recycled right after serialization, so callers must not use it
            // afterwards.
            data.recycle();
    }

    public void sendTraceData(String data) {
        TraceDataCachePool cachePool = cachePoolRef.get();
        if(cachePool != null) {
            cachePool.cacheTrace(data);
        }
    }

}
