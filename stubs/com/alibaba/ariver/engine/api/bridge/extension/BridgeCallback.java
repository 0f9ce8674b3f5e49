// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Answers a JS call. */
public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);
}
