/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter;

import java.util.Map;

public interface ICallback {
    void onSuccess(Map<String, Object> result);

    void onFailure(Map<String, Object> result);
}
