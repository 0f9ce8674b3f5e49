/*
 * Network interceptor that records mtop calls so they can be inspected later. A request is
 * recorded only when its f-refer header equals "mtop" and its host is one of the four set in the
 * constructor. Of those, POST and GET requests get a wrapping Callback that gathers request
 * parameters, response, API name, HTTP code and description into a JSONObject. On finish that
 * entry is written to CunLog, stamped with the time, and added to MtopLogCacheManager. Each
 * wrapper forwards every event to the chain's original callback, and all other requests proceed
 * unchanged.
 */
package com.taobao.cun.intercept;

import android.net.Uri;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 收集mtop日志
 * 目前仅仅支持get和post请求日志收集
 *
 */
public class CunNetworkIntercept implements Interceptor {

    /**
     * The f-refer header value a request must carry to be recorded.
     */
    private static final String R_REFER_INTERCEPT = "mtop";
    /**
     * Hosts are matched by exact string equality through contains.
     */
    private List<String> whiteHosts = new ArrayList<String>(4);
    public CunNetworkIntercept(){
        whiteHosts.add("acs.m.taobao.com");
        whiteHosts.add("acs.wapa.taobao.com");
        whiteHosts.add("guide-acs.wapa.taobao.com");
        whiteHosts.add("acs4miniapp-inner.m.taobao.com");
    }
    @Override
    public Future intercept(Chain chain) {
        // Captured by the anonymous callbacks below so they can reach the chain's original
        // callback when events arrive.
        final Chain chain2 = chain;
        Request request = chain.request();
        Callback callback = chain.callback();
        // Shared by the POST wrapper's onDataReceiveSize and onFinish to accumulate the body
        // across chunks. The GET path does not use it.
        final StringBuilder responseBuilder = new StringBuilder();
        // Any exception while building the entry falls to the empty catch, and the request then
        // proceeds at the end of the method.
        try {
            Map<String, String> headers = request.getHeaders();
            boolean isMtopRequest = R_REFER_INTERCEPT.equals(headers.get("f-refer"));
            if (isMtopRequest && whiteHosts.contains(request.getHost())) {//值拉取mtop请求，且必须是主站域名下请求
                if ("POST".equals(request.getMethod())) {
                    final String url = request.getUrlString();
                    String api = Uri.parse(URLDecoder.decode(url)).getPath();
                    // replace removes every "/gw/" occurrence, not only the leading one. For
                    // example, /gw/mtop.user.get/1.0/ becomes the tag mtop.user.get/1.0/.
                    if (StringUtil.isNotBlank(api) && api.startsWith("/gw/")) {
                        api = api.replace("/gw/", "");
                    }
                    final String tag = api;
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("method", "POST");
                    // The body is read as UTF-8 and URL-decoded. For data={"a":1}&t=2 the parsed
                    // object is {"a":1}, since everything after the last } is dropped. Other
                    // bodies are kept raw under originRequest.
                    String data = new String(request.getBodyBytes(), "UTF-8");
                    data = URLDecoder.decode(data, "UTF-8");
                    if (data.startsWith("data={")) {
                        JSONObject object = JSONObject.parseObject(data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1));
                        jsonObject.put("requestParams", object);
                    } else {
                        JSONObject requestParams = new JSONObject();
                        requestParams.put("originRequest", data);
                        jsonObject.put("requestParams", requestParams);
                    }
                    // Reassigning the local callback makes the chain proceed with this wrapper,
                    // while chain2.callback() still returns the original.
                    callback = new Callback() {
                        @Override
                        public void onResponseCode(int i, Map<String, List<String>> map) {
                            chain2.callback().onResponseCode(i, map);
                        }

                        @Override
                        public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
                            try {
                                // Chunks are appended in arrival order so onFinish can parse the
                                // whole body at once. A failure here is only printed, and the
                                // chunk is still forwarded.
                                if (byteArray.getDataLength() != 0) {
                                    String response = new String(byteArray.getBuffer(), 0, byteArray.getDataLength());
                                    responseBuilder.append(response);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            chain2.callback().onDataReceiveSize(i, i1, byteArray);
                        }

                        @Override
                        public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                            try {
                                String response = responseBuilder.toString();
                                if (StringUtil.isNotBlank(response)) {
                                    // The joined body must parse as a JSON object. If parsing
                                    // throws, the catch skips apiName, the code fields and the
                                    // CunLog write, but the entry is still dated, cached and
                                    // forwarded below.
                                    jsonObject.put("response", JSONObject.parseObject(response));
                                }
                                jsonObject.put("apiName", tag);
                                jsonObject.put("responseCode", defaultFinishEvent.getHttpCode());
                                jsonObject.put("isSuccess", defaultFinishEvent.getDesc());
                                // HTTP 200 is logged as a warning and any other code as an error.
                                // isSuccess holds the event's description string, not a boolean.
                                if (defaultFinishEvent.getHttpCode() == 200) {
                                    CunLog.w("CunNetworkLog", tag, jsonObject.toJSONString());
                                } else {
                                    CunLog.error("CunNetworkLog", tag, jsonObject.toJSONString());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Logger.e("cun",e.getMessage());
                            }
                            jsonObject.put("date", System.currentTimeMillis());
                            MtopLogCacheManager.getInstance().addLog(jsonObject);
                            // The original callback is notified last, after the entry has been
                            // cached.
                            chain2.callback().onFinish(defaultFinishEvent);
                        }
                    };
                    return chain2.proceed(request, callback);
                } else if ("GET".equals(request.getMethod())) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("method", "GET");
                    String url = request.getUrlString();
                    Uri uri = Uri.parse((URLDecoder.decode(url)));
                    String api = uri.getPath();
                    if (StringUtil.isNotBlank(api) && api.startsWith("/gw/")) {
                        api = api.replace("/gw/", "");
                    }
                    final String tag = api;
                    // For GET the parameters come from the data query parameter of the decoded
                    // URL. When it is blank, requestParams is left out.
                    String data = uri.getQueryParameter("data");
                    if (StringUtil.isNotBlank(data)) {
                        jsonObject.put("requestParams", JSONObject.parseObject(data));
                    }
                    callback = new Callback() {
                        @Override
                        public void onResponseCode(int i, Map<String, List<String>> map) {
                            chain2.callback().onResponseCode(i, map);

                        }

                        @Override
                        public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
                            try {
                                // Unlike the POST path, each non-empty chunk is parsed on its own
                                // and overwrites response. A chunk that fails to parse is skipped
                                // by the catch, so the entry keeps the last chunk that parsed as a
                                // JSON object.
                                if (byteArray.getDataLength() != 0) {

                                    String response = new String(byteArray.getBuffer(), 0, byteArray.getDataLength());
                                    jsonObject.put("response", JSONObject.parseObject(response));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            chain2.callback().onDataReceiveSize(i, i1, byteArray);
                        }

                        @Override
                        public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                            jsonObject.put("apiName", tag);
                            jsonObject.put("responseCode", defaultFinishEvent.getHttpCode());
                            jsonObject.put("isSuccess", defaultFinishEvent.getDesc());
                            if (defaultFinishEvent.getHttpCode() == 200) {
                                CunLog.w("CunNetworkLog", tag, jsonObject.toJSONString());
                            } else {
                                CunLog.error("CunNetworkLog", tag, jsonObject.toJSONString());
                            }
                            jsonObject.put("date", System.currentTimeMillis());
                            MtopLogCacheManager.getInstance().addLog(jsonObject);
                            chain2.callback().onFinish(defaultFinishEvent);
                        }
                    };
                    return chain2.proceed(request, callback);
                } else {
                    // Other methods on recorded hosts pass through with the original callback.
                    return chain.proceed(request, callback);
                }
            } else {
                return chain.proceed(request, callback);
            }
        } catch (Exception e) {
        }
        // Reached only after an exception above. callback is still the original if the failure
        // came while parsing, and is the wrapper if chain2.proceed itself threw.
        return chain.proceed(request, callback);
    }
}
