// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the PHA container SDK: runs the pages' bridge calls. */
public interface IBridgeAPIHandler {
    void executeHandler(Context context, String api, JSONObject params, Callback callback);

    interface Callback {
        void onSuccess(JSONObject result);

        void onFail(String error);
    }
}
