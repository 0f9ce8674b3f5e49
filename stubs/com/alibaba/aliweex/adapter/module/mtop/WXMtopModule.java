/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter.module.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** The "mtop" module: sends a page's gateway request and answers with the gateway's result. */
public class WXMtopModule extends WXModule {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** json: {"api":..,"v":..,"data":{..}}; the callback gets the answer, or an error result. */
    @JSMethod
    public void send(String json, JSCallback callback) {
        request(JSON.parseObject(json), callback, callback);
    }

    @JSMethod
    public void request(final JSONObject params, final JSCallback callback, final JSCallback errorCallback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MtopRequest request = new MtopRequest();
                request.setApiName(params.getString("api"));
                request.setVersion(params.getString("v"));
                Object data = params.get("data") == null ? params.get("param") : params.get("data");
                request.setData(data instanceof String ? (String) data : JSON.toJSONString(data == null ? new JSONObject() : data));
                MtopResponse response = Mtop.instance(mWXSDKInstance.getContext()).build(request, null).syncRequest();
                JSONObject result = new JSONObject();
                result.put("api", response.getApi());
                result.put("v", response.getV());
                result.put("ret", response.getRet());
                byte[] bytes = response.getBytedata();
                JSONObject answer = bytes == null ? null : JSON.parseObject(new String(bytes));
                result.put("data", answer == null ? new JSONObject() : answer.get("data"));
                JSCallback target = response.isApiSuccess() ? callback : errorCallback;
                if (target != null) {
                    target.invoke(result);
                }
            }
        });
    }
}
