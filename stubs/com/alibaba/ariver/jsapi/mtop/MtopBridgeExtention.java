// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.jsapi.mtop;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The container's sendMtop action: sends the page's request through the gateway SDK and answers
 * the gateway's JSON, or an error with the gateway's code and message.
 */
public class MtopBridgeExtention {

    public void onInitialized() {
    }

    public void onFinalized() {
    }

    public void sendMtop(String api, String apiVersion, boolean needLogin, String sessionOption,
                         String method, String returnType, int secType, Object data,
                         String extHeaders, Object extQuerys, int timeout, String ttid,
                         String pageUrl, String xua, String mpServerName, String env, App app,
                         ApiContext apiContext, BridgeCallback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(apiVersion);
        request.setNeedEcode(needLogin);
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        MtopResponse response = Mtop.instance(null).build(request, ttid)
                .reqMethod("POST".equalsIgnoreCase(method) ? MethodEnum.POST : MethodEnum.GET)
                .setSocketTimeoutMilliSecond(timeout)
                .syncRequest();
        JSONObject result;
        if (response.isApiSuccess() && response.getBytedata() != null) {
            result = JSON.parseObject(new String(response.getBytedata()));
        } else {
            result = new JSONObject();
            result.put("error", response.getRetCode());
            result.put("errorMessage", response.getRetMsg());
        }
        RVLogger.d("MtopBridgeExtention", api + " -> " + response.getRetCode());
        callback.sendJSONResponse(result);
    }
}
