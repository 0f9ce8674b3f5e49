/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public interface IFestivalModuleAdapter {
    void setFestivalStyle(Context context, String style, JSCallback successCallback, JSCallback failureCallback);

    Map<String, String> queryFestivalStyle();
}
