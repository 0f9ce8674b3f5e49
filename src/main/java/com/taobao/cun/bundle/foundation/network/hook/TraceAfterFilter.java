/*
 * After-filter that reports each completed mtop call to TraceService under the category "Mtop",
 * keyed by API name and version. Return code, message, response code and total time go into a JSON
 * string. Request data, response body, trace id and page URL go into a side map. Errors while
 * reporting are swallowed, and the filter returns "CONTINUE" in every case.
 */
package com.taobao.cun.bundle.foundation.network.hook;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * mtop埋点
 */
public class TraceAfterFilter implements IAfterFilter {

  @NonNull public String getName() {
    return "mtopsdk.TraceAfterFilter";
  }

  public String doAfter(MtopContext mtopContext) {
    MtopResponse mtopResponse = mtopContext.c;
    MtopRequest mtopRequest = mtopContext.b;
    // A call that lacks either a response or a request object is not reported.
    if (null != mtopResponse && null != mtopRequest) {
      // Any Throwable in here, such as a missing service or statistics object, is caught so
      // tracing cannot interrupt the request's filter chain.
      try {
        MtopStatistics stats = mtopContext.g;
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        // The key is name/version: name "a.b" with version "1.0" gives "a.b/1.0", and this key
        // also drives the exclusion check below.
        String apiKey = mtopRequest.getApiName() + "/" + mtopRequest.getVersion();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("retCode",mtopResponse.getRetCode());
        jsonObject.put("retMsg",mtopResponse.getRetMsg());
        jsonObject.put("responseCode",mtopResponse.getResponseCode());
        jsonObject.put("duration",String.valueOf(stats.getTotalTime()));
        Map<String,String> util = new HashMap<>(8);
        util.put("reqParams",mtopRequest.getData());
        org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
        // An API whose key contains searchStoreItemSkuForPos is reported without its result body;
        // others send the body, or an empty string when there is no data object.
        if(!apiKey.contains("searchStoreItemSkuForPos")){
          util.put("result",dataJsonObject != null ? dataJsonObject.toString() : "");
        }
        util.put("traceId",stats.eagleEyeTraceId);
        util.put("pageUrl",stats.pageUrl == null ? "" : stats.pageUrl);
        traceService.report("Mtop", apiKey, jsonObject.toJSONString(), util);
      }catch (Throwable e){
        //ignore...
      }
    }
    return "CONTINUE";
  }

}
