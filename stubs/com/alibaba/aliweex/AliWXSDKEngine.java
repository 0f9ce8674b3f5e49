/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AliWXSDKEngine {
    private AliWXSDKEngine() {
    }

    /** Sets up the engine: the container's HTTP adapter, then marks it ready. */
    public static void initSDKEngine() {
        if (WXSDKManager.getInstance().getIWXHttpAdapter() == null) {
            WXSDKManager.getInstance().setIWXHttpAdapter(new HttpAdapter());
        }
        WXSDKEngine.setInitialized(AliWeex.getInstance().getApplication() != null);
    }

    /** Fetches pages and data over HttpURLConnection on a worker thread. */
    private static final class HttpAdapter implements IWXHttpAdapter {
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();

        @Override
        public void sendRequest(final WXRequest request, final OnHttpListener listener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    WXResponse response = new WXResponse();
                    listener.onHttpStart();
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                        connection.setConnectTimeout(request.timeoutMs);
                        connection.setReadTimeout(request.timeoutMs);
                        if (request.method != null) {
                            connection.setRequestMethod(request.method);
                        }
                        for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                        int code = connection.getResponseCode();
                        listener.onHeadersReceived(code, connection.getHeaderFields());
                        response.statusCode = String.valueOf(code);
                        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while (in != null && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        response.originalData = out.toByteArray();
                        if (code >= 400) {
                            response.errorCode = response.statusCode;
                            response.errorMsg = connection.getResponseMessage();
                        }
                    } catch (Exception e) {
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        response.errorMsg = String.valueOf(e.getMessage());
                    }
                    listener.onHttpFinish(response);
                }
            });
        }
    }
}
