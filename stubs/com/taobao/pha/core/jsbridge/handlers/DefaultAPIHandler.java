// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.jsbridge.handlers;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

/** Stand-in for the PHA container SDK: its own bridge calls; the plain container has none, so each call fails as unknown. */
public class DefaultAPIHandler implements IBridgeAPIHandler {
    @Override
    public void executeHandler(Context context, String api, JSONObject params, Callback callback) {
        callback.onFail("no such api: " + api);
    }
}
