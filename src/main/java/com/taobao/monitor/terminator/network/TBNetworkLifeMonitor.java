/*
 * Reports network requests and network quality changes to ApmGodEye. init installs two objects. An
 * interceptor records each request as a stage before letting the chain continue. A quality
 * listener updates the shared NetworkStatus weak-net flag and reports the change. Request stages
 * are named bizId plus "_REQUEST", with "NoBiz" when the business id is empty.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.monitor.Monitor;

import com.taobao.monitor.terminator.ApmGodEye;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class TBNetworkLifeMonitor {

    public static void init() {
        InterceptorManager.addInterceptor(new NetworkLifeInterceptor());
        Monitor.addListener(new NetworkQualityChangeListener());
    }

    static class NetworkLifeInterceptor implements Interceptor {

        private NetworkLifeInterceptor() {
        }

        @Override
        public Future intercept(Chain chain) {

            Request mRequest = chain.request();
            Callback mCallback = chain.callback();

            // Recording happens before proceed, so the stage is logged even if the request later
            // fails. The request and callback are passed on unchanged.
            handleRequest(mRequest);

            return chain.proceed(mRequest, mCallback);

        }

        private void handleRequest(Request request) {

            String bizId = getSafeBiz(request.getBizId());
            HashMap<String, Object> result = new HashMap<String, Object>();
            Map<String, String> requestHeaders = request.getHeaders();
            result.put("url", request.getUrlString());
            result.put("bizId", bizId);
            result.put("readTimeout", request.getReadTimeout());
            result.put("connectTimeout", request.getConnectTimeout());
            result.put("method", request.getMethod());
            // Only the trace id header is copied into the report; other headers are not included.
            String traceId = requestHeaders.get("x-c-traceid");
            result.put("x-c-traceid", traceId);

            ApmGodEye.onStage("NETWORK", bizId + "_REQUEST", result);

        }

        private String getSafeBiz(String biz) {
            String safeBiz = "NoBiz";
            if (!TextUtils.isEmpty(biz)) {
                safeBiz = biz;
            }
            return safeBiz;
        }

    }

    static class NetworkQualityChangeListener implements INetworkQualityChangeListener {

        private NetworkQualityChangeListener() {
        }

        @Override
        public void onNetworkQualityChanged(NetworkSpeed speed) {

            // Any speed other than Slow clears the flag, so the flag reflects only the latest
            // notification.
            NetworkStatus.instance().setWeakNet(speed == NetworkSpeed.Slow);

            ApmGodEye.onStage("NETWORK", "isWeakNet=" + (speed == NetworkSpeed.Slow));

        }

    }

}
