/*
 * Delegates framework setup and context creation to the WMLBridgeManager singleton without holding
 * any state. Each interface method lacking a callback forwards null in its place, and the added
 * overloads carry a caller's ExecuteCallback to the bridge unchanged.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.WMLBridgeManager;

import java.util.Map;

public class WXAppWroker implements AppWorker{

    @Override
    public void initFramework(String apId, String source, String runtime, Map<String, Object> params) {
        WMLBridgeManager.getInstance().initAppFramework(apId, source, runtime, params,null);
    }

    public void initFramework(String apId, String source, String runtime, Map<String, Object> params,ExecuteCallback callback) {
        WMLBridgeManager.getInstance().initAppFramework(apId, source, runtime, params,callback);
    }

    @Override
    public void createContext(String contextId, String appId, Map<String, Object> params) {
        // Routes through the callback overload with null, so only that overload talks to the
        // bridge.
        createContext(contextId, appId, params,null);
    }

    public void createContext(String contextId, String appId, Map<String, Object> params,ExecuteCallback callback) {
        WMLBridgeManager.getInstance().createContext(contextId, appId, params,callback);
    }

    /**
     * The remaining interface methods are empty bodies, so invoking them changes nothing.
     */
    @Override
    public void onLifecycleCallback() {

    }

    @Override
    public void execJs(String js) {

    }

    @Override
    public void postMessage() {

    }

    @Override
    public void onMessage() {

    }

    @Override
    public void terminate() {

    }
}
