/*
 * Matches resource requests to their responses by URL and reports each matched pair as a network
 * trace record. onResourceRequest() stores a ResourceBean with the start time, the type and the
 * page active at that moment. onResourceResponse() looks that bean up and fills in status, end
 * time and size. It then sends the bean unless a TraceDebugPoint for the App filters that URL out.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {
    private static final String TAG = "TraceDebugLog";

    /**
     * Keyed by URL, so a second request for the same URL before its response replaces the first
     * bean and its start time.
     */
    private Map<String, ResourceBean> requestMap;
    private App app;
    private TraceDataReporter reporter;

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        this.requestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        // Each initialization starts with no pending requests.
        requestMap.clear();
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onResourceRequest(String url, String type, Map<String, String> header, long time) {
        ResourceBean bean = new ResourceBean();
        bean.url = url;
        bean.type = type;
        bean.startTime = time;

        Page p = app.getActivePage();
        if (p != null) {
            bean.pageUrl = p.getPageURI();
        } else {
            bean.pageUrl = "";
        }
        requestMap.put(url, bean);
    }

    @Override
    public void onResourceResponse(String url, int status, String type, Map<String, String> header, long time, long size) {
        ResourceBean bean = requestMap.get(url);
        // A response whose URL was never recorded, or was cleared by onInitialized, is only
        // logged.
        if (bean == null) {
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }
        bean.url = url;
        bean.code = status;
        bean.endTime = time;
        bean.size = size;
        sendTrace(bean);
    }

    private void sendTrace(ResourceBean bean) {
        TraceDebugPoint p = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (p != null) {
            // A true result drops this resource; with no point available, every matched resource
            // is reported.
            if (p.onFiltWebViewResource(bean.url)) {
                return;
            }
        }
        JSONObject obj = new JSONObject();
        obj.put("httpCode", bean.code);
        obj.put("page", bean.pageUrl);
        obj.put("url", bean.url);
        obj.put("type", bean.type);
        obj.put("size", bean.size);
        // Both times come from the callbacks' time arguments, so a start of 1000 and an end of
        // 1250 give a 250-unit span.
        TraceDataBean traceBean = TraceDataBean.obtain(
                "",
                "N",
                "NET",
                String.valueOf(bean.startTime),
                String.valueOf(bean.endTime),
                obj.toJSONString());
        reporter.sendTraceData(traceBean);
    }
}
