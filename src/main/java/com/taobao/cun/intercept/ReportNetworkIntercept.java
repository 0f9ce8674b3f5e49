/*
 * Interceptor that reports finished network requests tagged through the f-refer header. Requests
 * whose header is wv_h5 or cun_pha, compared ignoring case, get a ReportCallback naming the module
 * WebView or PHA. All others proceed with the chain's own callback. On finish, debug mode reports
 * every request; otherwise only status codes other than 200, 206, 302 and 304 are reported.
 * Requests to one excluded host are never reported.
 */
package com.taobao.cun.intercept;

import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.statist.StatisticData;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ReportNetworkIntercept implements Interceptor {

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        Map<String,String> headers = request.getHeaders();
        if(headers!=null){
            String referer = headers.get("f-refer");
            if("wv_h5".equalsIgnoreCase(referer)){
                callback = new ReportCallback(chain,"WebView");
            }else if("cun_pha".equalsIgnoreCase(referer)){
                callback = new ReportCallback(chain,"PHA");
            }
        }
        return chain.proceed(request, callback);
    }


    static class ReportCallback implements Callback{

        private final Chain chain;

        private final String module;

        public ReportCallback(Chain chain, String module) {
            this.chain = chain;
            // An empty or null module falls back to Net, which then serves as the report category
            // for failed requests.
            this.module = TextUtils.isEmpty(module)?"Net":module;
        }

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            // Response-code and data events are forwarded unchanged; only onFinish adds reporting.
            chain.callback().onResponseCode(code,headers);
        }

        @Override
        public void onDataReceiveSize(int currentTimes, int total, ByteArray byteArray) {
            chain.callback().onDataReceiveSize(currentTimes,total,byteArray);
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            try{
                int code = event.getHttpCode();
                Request request = event.request;
                boolean mmstat = TextUtils.equals("wgo.mmstat.com",request.getHost());
                String url = request.getUrlString();
                String desc = event.getDesc();
                StatisticData statis = event.getStatisticData();
                // In debug mode every request is reported under the Network category with module
                // as an extra field. totalSize is 0 when no statistics are attached.
                if(CunAppContext.isDebugMode()&&!mmstat) {
                    //DEBUG状态下,所有请求都上报。
                    Map<String, String> ext = new HashMap<>(4);
                    ext.put("module", module);
                    ext.put("desc", desc);
                    ext.put("totalSize", (statis == null) ? "0" : String.valueOf(statis.totalSize));
                    Logger.report("Network", "request", url , ext);
                }else if (code != 200 && code!= 304&& code!= 206&&code!=302&&!mmstat){

                    Map<String,String> ext = new HashMap<>(2);
                    ext.put("statusCode",String.valueOf(code));
                    ext.put("desc",desc);
                    Logger.report(module,"network",url,ext);
                }
            }catch (Throwable e) {
                //ignore
            }
            // Any Throwable from reporting is swallowed, so the original onFinish is always
            // reached.
            chain.callback().onFinish(event);
        }

    }
}
