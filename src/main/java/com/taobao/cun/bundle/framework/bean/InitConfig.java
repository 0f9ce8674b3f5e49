/*
 * Parses the startup JSON into a list of scheduler entries, each with an action and its plain, UI
 * and flow-grouped inner bundle lists. fromJson reads the shared app map once and passes it to
 * createBundleConfigArray for every list. That method calls BundleConfig.create for each element,
 * so each bundle's properties carry the app values. Lists that are absent or empty in the JSON
 * stay null rather than empty.
 */
package com.taobao.cun.bundle.framework.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class InitConfig {
    //scheduler集合
    public List<SchedulerConfig> initScheduler;

    @Nullable
    public static InitConfig fromJson(JSONObject initInfo) {
        if (initInfo == null) {
            return null;
        }
        InitConfig config = new InitConfig();

        // The input must carry both an app object and an initScheduler array; the one app map is
        // shared by every bundle built below.
        Map<String, Object> app = initInfo.getJSONObject("app").getInnerMap();

        JSONArray jsonArray = initInfo.getJSONArray("initScheduler");

        config.initScheduler = new ArrayList<>(jsonArray.size());

        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.size(); i++) {
            SchedulerConfig scheduler = new SchedulerConfig();
            jsonObject = jsonArray.getJSONObject(i);

            scheduler.action = jsonObject.getString("action");
            scheduler.bundles = createBundleConfigArray(app, jsonObject.getJSONArray("bundles"));
            scheduler.uiBundles = createBundleConfigArray(app, jsonObject.getJSONArray("ui-bundles"));
            JSONArray innerBundlesArray = jsonObject.getJSONArray("inner-bundles");
            if (innerBundlesArray != null && !innerBundlesArray.isEmpty()){
                scheduler.innerBundles = new ArrayList<>(innerBundlesArray.size());
                for (int j = 0;j < innerBundlesArray.size();j++){
                    InnerBundlesConfig bundlesConfig = new InnerBundlesConfig();
                    JSONObject flowJsonObj = innerBundlesArray.getJSONObject(j);
                    bundlesConfig.flowName = flowJsonObj.getString("flow-name");
                    // A flow's level applies to the group only; it is not copied into its
                    // BundleConfigs, which keep their own bundle-level or 3.
                    if (flowJsonObj.containsKey("bundle-level")) {
                        bundlesConfig.level = flowJsonObj.getInteger("bundle-level");
                    }
                    JSONArray bundlesJsonArray = flowJsonObj.getJSONArray("bundles");
                    bundlesConfig.bundles = createBundleConfigArray(app,bundlesJsonArray);
                    scheduler.innerBundles.add(bundlesConfig);
                }
            }
            config.initScheduler.add(scheduler);
        }
        return config;
    }

    /**
     * 将JSON数组转换为Bundle配置列表，数组为空时返回null
     */
    public static List<BundleConfig> createBundleConfigArray(Map<String, Object> app, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }

        List<BundleConfig> list = new ArrayList<>(jsonArray.size());

        for (int j = 0; j < jsonArray.size(); j++) {
            // BundleConfig.create returns null for a null element, which is skipped, so the list
            // can be shorter than the array.
            BundleConfig bundleConfig = BundleConfig.create(app, jsonArray.getJSONObject(j));

            if (bundleConfig != null) {
                list.add(bundleConfig);
            }
        }
        return list;
    }

    /**
     * Plain holder for one scheduler entry; any of its three lists may be null.
     */
    public static class SchedulerConfig {
        public String action;
        public List<BundleConfig> uiBundles;
        public List<BundleConfig> bundles;
        public List<InnerBundlesConfig> innerBundles;
    }
}
