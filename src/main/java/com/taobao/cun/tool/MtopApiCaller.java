/*
 * Performs blocking MTOP calls. An API name and version, or a prepared BaseRequest, become an MTOP
 * request tagged with the app's TTID, and optional extra params are merged into its data. The call
 * is sent with the shared method and fixed timeouts. The response body is parsed with fastjson and
 * returned together with the raw MtopResponse.
 */
package com.taobao.cun.tool;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopApiCaller {

    /**
     * Pairs the parsed body with the raw MtopResponse it came from.
     */
    public static class Response {
        Object json;
        MtopResponse response;
    }

    /**
     * Static and shared by every call, so changing it switches the method for all requests made
     * here.
     */
    static MethodEnum methodEnum = MethodEnum.POST;

    private static Response call(BaseRequest request, Map<String, String> params) {
        String ttid = CunAppContext.getTTID();
        MtopBuilder mtopBuilder = null;
        // With extra params, the request is converted first so they can be merged into dataParams,
        // and data is then re-serialized from the merged map. Without them, the BaseRequest is
        // built directly.
        if (params != null) {
            MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(request);
            mtopRequest.dataParams.putAll(params);
            mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));

            mtopBuilder = RemoteBusiness.build(mtopRequest, ttid);
        } else {
            mtopBuilder = RemoteBusiness.build(request, ttid);
        }

        // The connection timeout is 20 s and the socket timeout 10 s. syncRequest blocks the
        // calling thread until a response arrives or a timeout expires.
        mtopBuilder.reqMethod(methodEnum).setConnectionTimeoutMilliSecond(20000)
            .setSocketTimeoutMilliSecond(10000);
        MtopResponse response = mtopBuilder.syncRequest();
        Response res = new Response();
        res.json = JSON.parse(response.getBytedata());
        res.response = response;
        return res;
    }

    private static Response call(String apiName, String version, Map<String, String> params) {
        BaseRequest request = new BaseRequest();
        request.API_NAME = apiName;
        request.VERSION = version;
        return call(request, params);
    }

}
