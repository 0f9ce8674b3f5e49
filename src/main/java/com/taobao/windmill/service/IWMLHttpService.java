/*
 * Declares a request call that reports back through OnHttpListener: start, status code with
 * headers, percentage progress, and finish with a file path and bytes.
 */
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

public interface IWMLHttpService {

    void sendRequest(String requestUrl, Map<String, String> headers, OnHttpListener onHttpListener);

    interface OnHttpListener {

        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int percent);

        void onHttpFinish(String filePath, byte[] bytes);
    }
}
