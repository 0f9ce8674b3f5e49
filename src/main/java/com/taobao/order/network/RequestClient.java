package com.taobao.order.network;

import java.util.Map;

/**
 * A gateway request of the order SDK: set up, started, cancelled.
 */
public interface RequestClient {

    void initParam(String api, String version, String ttid, Map<String, String> params, RequestClientListener listener);

    void onStartRequest();

    void onCancelRequest();
}
