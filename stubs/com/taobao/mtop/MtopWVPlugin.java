/*
 * Stand-in for the gateway SDK's web-page bridge plugin: a page's "send" (JSON with api, v, data
 * as an object or a JSON string, needLogin/sessionOption aside) goes to the gateway stand-in, and
 * the gateway's answer JSON comes back to the page: as success when its ret is SUCCESS, as error
 * otherwise (a network failure answers {"api","v","ret":["CODE::message"]}).
 */
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopWVPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(params);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || json.getString("api") == null) {
            callback.error("{\"ret\":[\"ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR::no api\"]}");
            return true;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(json.getString("api"));
        request.setVersion(json.getString("v") == null ? "1.0" : json.getString("v"));
        request.setNeedEcode(json.getBooleanValue("ecode"));
        Object data = json.get("data");
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        boolean post = json.getBooleanValue("post") || "POST".equalsIgnoreCase(json.getString("type"));
        Mtop.instance(null, mContext).build(request, null).reqMethod(post ? MethodEnum.POST : MethodEnum.GET)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        MtopResponse response = event.getMtopResponse();
                        String answer = response.getBytedata() != null
                                ? new String(response.getBytedata(), StandardCharsets.UTF_8)
                                : answerOf(response);
                        if (response.isApiSuccess()) {
                            callback.success(answer);
                        } else {
                            callback.error(answer);
                        }
                    }
                }).asyncRequest();
        return true;
    }

    private static String answerOf(MtopResponse response) {
        JSONObject answer = new JSONObject();
        answer.put("api", response.getApi());
        answer.put("v", response.getV());
        answer.put("ret", Collections.singletonList(response.getRetCode() + "::" + response.getRetMsg()));
        return answer.toJSONString();
    }
}
