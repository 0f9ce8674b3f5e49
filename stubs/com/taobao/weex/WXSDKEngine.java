/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static final Map<String, String> SERVICES = new HashMap<>();
    private static volatile boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** Called by the container's engine set-up (AliWXSDKEngine.initSDKEngine). */
    public static void setInitialized(boolean initialized) {
        sInitialized = initialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class must not be null");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class must not be null");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return COMPONENTS.get(type);
    }

    public static boolean registerService(String name, String script, Map<String, Object> options) {
        SERVICES.put(name, script);
        return true;
    }

    public static boolean unRegisterService(String name) {
        return SERVICES.remove(name) != null;
    }

    /** Hands a page callback to the instance's callbacks (no JS runs here, so it is kept by id). */
    public static void callback(String instanceId, String callbackId, Map<String, Object> data) {
        WXSDKInstance instance = WXSDKManager.getInstance().getWXRenderManager().getInstance(instanceId);
        if (instance != null) {
            instance.fireGlobalEventCallback(callbackId, data);
        }
    }

    public static void restartBridge(boolean reinstall) {
    }

    public static void reload() {
    }

    public static void reload(Context context, boolean clearData) {
    }
}
