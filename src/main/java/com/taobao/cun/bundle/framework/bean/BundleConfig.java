/*
 * Builds one bundle's settings from its JSON entry. create reads the named bundle-* keys into
 * fields, then assembles properties, the map later handed to the activator at start. Properties
 * come from three sources in rising precedence: the entry itself, then the shared app map, then
 * the activator params.
 */
package com.taobao.cun.bundle.framework.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundle配置信息
 *
 */
public final class BundleConfig {
    //此bundle加载的进程
    public boolean anyProcess = false;

    //名称
    public String name;

    //版本
    public String version;

    //启动时的配置参数
    public Map<String, Object> properties;

    //参数目录
    public JSONObject params;

    //Bundle start()对应的class了类
    public String activator;

    //bundle层级
    public int level = 3;
    
    // bundle类型
    public String type;

    public boolean isKeyJob = false;

    /**
     * Private, so instances come only from create.
     */
    private BundleConfig() {
    }

    public static BundleConfig create(Map<String, Object> app, JSONObject bundleJson) {
        if(bundleJson == null) {
            return null;
        }

        BundleConfig bundleConfig = new BundleConfig();
        bundleConfig.name = bundleJson.getString("bundle-name");
        bundleConfig.type = bundleJson.getString("bundle-type");
        bundleConfig.version = bundleJson.getString("bundle-version");
        bundleConfig.activator = bundleJson.getString("bundle-activator");

        // The copy starts with every key of the entry, bundle-name and bundle-activator included,
        // and app values then overwrite keys of the same name. For example, entry timeout=5 with
        // app timeout=10 gives timeout=10.
        bundleConfig.properties = new HashMap<>(bundleJson.getInnerMap());
        if(app != null && !app.isEmpty()) {
            bundleConfig.properties.putAll(app);
        }

        if(bundleJson.containsKey("bundle-loadbyanyprocess")) {
            bundleConfig.anyProcess = bundleJson.getBoolean("bundle-loadbyanyprocess");
        }

        if(bundleJson.containsKey("bundle-level")) {
            bundleConfig.level = bundleJson.getInteger("bundle-level");
        }


        if (bundleJson.containsKey("bundle-isKeyJob")){
            bundleConfig.isKeyJob = bundleJson.getBoolean("bundle-isKeyJob");
        }

        if (bundleJson.containsKey("bundle-activator-params")) {
            bundleConfig.params = bundleJson.getJSONObject("bundle-activator-params");
            for (Map.Entry<String, Object> entry : bundleConfig.params.entrySet()) {
                // Params go in last and as strings, so they overwrite both other sources: params
                // timeout=20 turns timeout into the string "20".
                bundleConfig.properties.put(entry.getKey(), entry.getValue().toString());
            }
        }

        return bundleConfig;
    }
}
