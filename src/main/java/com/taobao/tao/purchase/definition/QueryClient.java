package com.taobao.tao.purchase.definition;

import android.content.Context;

import com.taobao.tao.purchase.network.QueryListener;

import java.util.Map;

/**
 * Sends one checkout call (build, adjust or create) to the gateway and answers its listener;
 * the app's client is the point of sale's PurchaseQueryProxy.
 */
public interface QueryClient {

    QueryClient initQuery(Context context, String domain, String apiName, String version,
                          Map<String, String> params, QueryListener listener);

    void executeQuery();

    void cancelQuery();
}
