/*
 * Supplies the V8 engine with its delegate, the bootstrap scripts read from app assets and the
 * list of worker plugins to load. Each script getter reports a missing or empty asset as
 * "RV_PAGE_ABNORMAL" and returns the bytes of the text "null" instead of failing. A private helper
 * builds a plugin list by merging, trimming and de-duplicating names from startup parameters and
 * the "ta_v8WorkerPluginConfig" config entry.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.jsengine.Delegate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TriverV8Proxy implements V8Proxy {

    private static final String TAG = "TriverV8Proxy";

    @Override
    public Delegate generateDelegate() {
        return new TriverJSEngineDelegate();
    }

    @Override
    public byte[] getV8JS() {
        Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
        String script = IOUtils.readAsset(resources, "workerjs_v8.js");
        if (TextUtils.isEmpty(script)) {
            Map<String, Object> args = new HashMap<>();
            args.put("resourceUrl", "workerjs_v8.js");
            // The resource name goes in the last map argument; the map before it is empty.
            RVProxy.get(RVMonitor.class).error(null, "RV_PAGE_ABNORMAL", "-600003", "页面资源丢失，页面白屏", new HashMap<>(), args);
            // Returning the bytes of "null" means the caller never receives a null array.
            return "null".getBytes();
        }
        return script.getBytes();
    }

    @Override
    public byte[] getMultiWorkerJS() {
        Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
        String script = IOUtils.readAsset(resources, "workerjs_multiworker.js");
        if (TextUtils.isEmpty(script)) {
            Map<String, Object> args = new HashMap<>();
            args.put("resourceUrl", "workerjs_multiworker.js");
            RVProxy.get(RVMonitor.class).error(null, "RV_PAGE_ABNORMAL", "-600003", "页面资源丢失，页面白屏", new HashMap<>(), args);
            return "null".getBytes();
        }
        return script.getBytes();
    }

    @Override
    public String[] getV8PluginNameList(String appId, Bundle startParams) {
        // The list is fixed for every app and ignores both arguments.
        return new String[]{"gruntimev8", "mnnv8"};
    }

    /**
     * Returns the merged plugin names, or null when none were found or reading the config threw.
     * For example, startup "a, b,,a" with config {"app1":["c"],"default":["b"]} for app1 gives a,
     * b and c, in set order.
     */
    private String[] initV8PluginList(String appId, Bundle startParams) {
        try {
            Set<String> pluginNameLists = new HashSet<>();

            // 1. 取启动参数里的插件列表
            String startupConfigPluginList = BundleUtils.getString(startParams, "v8WorkerPlugins", null);
            if (!TextUtils.isEmpty(startupConfigPluginList)) {
                RVLogger.e(TAG, "init plugins from startup params: " + startupConfigPluginList);
                // The string is split on commas only; surrounding spaces and empty pieces are
                // removed by addStringToSet.
                String[] startupPluginNames = startupConfigPluginList.split(",");
                for (String pluginName : startupPluginNames) {
                    addStringToSet(pluginNameLists, pluginName);
                }
            }

            // 2. 取配置表里的插件列表
            String config = RVProxy.get(RVConfigService.class).getConfig("ta_v8WorkerPluginConfig", "");
            // The config maps an app id or "default" to an array of plugin names; a null or empty
            // parse result skips this step.
            JSONObject pluginConfig = JSONUtils.parseObject(config);
            if (pluginConfig != null && !pluginConfig.isEmpty()) {
                // 2.1 取appid对应的插件
                JSONArray appidPluginConfig = JSONUtils.getJSONArray(pluginConfig, appId, null);
                mergeJSONArrayToSet(pluginNameLists, appidPluginConfig);

                // 2.2 默认插件
                JSONArray defaultPluginConfig = JSONUtils.getJSONArray(pluginConfig, "default", null);
                mergeJSONArrayToSet(pluginNameLists, defaultPluginConfig);
            }

            if (!pluginNameLists.isEmpty()) {
                return pluginNameLists.toArray(new String[0]);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig exception", e);
        }
        return null;
    }

    /**
     * Null, empty and whitespace-only values are dropped, and the set keeps each trimmed name
     * once.
     */
    private void addStringToSet(Set<String> set, String value) {
        String trimValue = null;
        if( value != null){
            trimValue = value.trim();
        }
        if (!TextUtils.isEmpty(trimValue)) {
            set.add(trimValue);
        }
    }

    private void mergeJSONArrayToSet(Set<String> set, JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Null elements come back as null here and are then skipped by addStringToSet.
                String plugin = jsonArray.getString(i);
                addStringToSet(set, plugin);
            }
        }
    }
}
