// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.basic.scan;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;

/** The container's scan action: there is no camera here, so it answers an error. */
public class ScanBridgeExtension implements BridgeExtension {

    @ActionFilter
    public void scan(App app, String type, BridgeCallback callback) {
        JSONObject result = new JSONObject();
        result.put("error", 11);
        result.put("errorMessage", "no camera");
        callback.sendJSONResponse(result);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
