/*
 * Router action that opens a mini-app from a URL found in a route message. An optional JSON object
 * becomes string start parameters, and the callback receives whether the open succeeded.
 */
package com.alibaba.cun.triver.container;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

@Keep
public class TriverActions {

    @Keep
    public void open(RouterMessage msg, InvokeCallback callback) {
        // With a blank url, nothing is opened and the callback gets false.
        String url = msg.data.get("url");
        String bundle = msg.data.get("bundle");
        boolean success = false;
        if (StringUtil.isNotBlank(url)) {
            Uri uri = Uri.parse(url);
            Bundle startParams = new Bundle();
            if (StringUtil.isNotBlank(bundle)) {
                try {
                    JSONObject bundleObj = JSON.parseObject(bundle);
                    // Every value is stored as a string via getString, whatever its JSON type.
                    for (String key : bundleObj.keySet()) {
                        startParams.putString(key, bundleObj.getString(key));
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
            // Set after the copied parameters, so a bundle key named "_main_process" is
            // overwritten with true.
            startParams.putBoolean("_main_process", true);
            success = Triver.openApp(msg.androidContext, uri, startParams);
        }
        callback.setResult(success);
    }
}
