/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {
    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract WXError show(WXSDKInstance instance, JSONObject params);

    public abstract WXError hide(WXSDKInstance instance, JSONObject params);

    public abstract WXError setTitle(WXSDKInstance instance, JSONObject params);

    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject params, OnItemClickListener listener);

    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject params, OnItemClickListener listener);

    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject params, OnItemClickListener listener);

    public abstract WXError setStyle(WXSDKInstance instance, JSONObject params);

    public abstract WXError setTransparent(WXSDKInstance instance, JSONObject params);

    public abstract WXError getHeight(WXSDKInstance instance);

    public abstract WXError getStatusBarHeight(WXSDKInstance instance);

    public abstract boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu);

    public abstract WXError setBadgeStyle(WXSDKInstance instance, JSONObject config);

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject params);
}
