/*
 * Reads the dialog list from the config center, keeps only the entries whose Android version and
 * time window match, and routes their inner config objects as one JSON array to
 * "dynamic_lifecycle/apply". Start applies the config once and then registers a receiver for
 * config update messages. That receiver repeats the same fetch, filter and route whenever the
 * reported config version changes. Stop unregisters the receiver. Because the receiver is held in
 * a static field, a second start does not register a second receiver.
 */
package com.alibaba.taobao.cun.dynamicdialog;

import com.alibaba.fastjson.JSONArray;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.common.utils.CommonUtils;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.List;
import java.util.Map;

public class DynamicDialogActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> settings) {
        getAndApplyConfig();
        registerMessageReceiver();
    }

    @Override
    public void selfStop() {
        unregisterMessageReceiver();
    }

    @Override
    public String getConfigFilename() {
        return "dynamic_dialog.ini";
    }

    /**
     * Static, so it is shared by every activator instance. Null means no receiver is currently
     * registered.
     */
    private static MessageReceiver<ConfigUpdateMessage> configReceiver;//信息接收器

    //注册信息接收器
    private static void registerMessageReceiver() {
        if (configReceiver == null) {
            configReceiver = new MessageReceiver<ConfigUpdateMessage>() {
                // The last config version this receiver handled; it starts unset.
                String version;

                @Override
                public void onMessage(ConfigUpdateMessage message) {
                    // A message carrying the same version as the last one handled is ignored, so
                    // only a change of version triggers a reload.
                    if (StringUtil.equals(version, message.getConfigVersion())) {
                        return;
                    }
                    version = message.getConfigVersion();
                    getAndApplyConfig();
                }
            };
            BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, configReceiver);
        }
    }

    //注销信息接收器
    private static void unregisterMessageReceiver() {
        if (configReceiver != null) {
            BundlePlatform.unregisterMessageReceiver(ConfigUpdateMessage.class, configReceiver);
            // Resetting to null lets a later start register a fresh receiver.
            configReceiver = null;
        }
    }

    //获取并应用配置中心配置
    private static void getAndApplyConfig() {
        ConfigCenterService configService = BundlePlatform.getService(ConfigCenterService.class);
        String dialogConfig = configService.getConfig("commonDialogConfig", "");
        if (StringUtil.isBlank(dialogConfig)) {
            return;
        }
        // Each element of the JSON array becomes one DynamicDialogConfig. A blank string has
        // already returned above, and an empty list returns below.
        List<DynamicDialogConfig> listArr = JSONArray.parseArray(dialogConfig, DynamicDialogConfig.class);
        if (listArr==null || listArr.size() == 0) {
            return;
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < listArr.size(); i++) {
            DynamicDialogConfig dynamicDialogConfig = listArr.get(i);
            //先校验版本号是否在配置的区间范围内
            if (!CommonUtils.isLessThanOrEqualCurrentVersionName(dynamicDialogConfig.version_android)) {
                continue;
            }
            //再校验当前时间是否在活动时间段内
            if (!CommonUtils.isInScopeTime(System.currentTimeMillis(), CommonUtils.getTimeStamp(dynamicDialogConfig.startTime), CommonUtils.getTimeStamp(dynamicDialogConfig.endTime))) {
                continue;
            }
            if (dynamicDialogConfig != null && dynamicDialogConfig.config != null) {
                data.add(dynamicDialogConfig.config);
            }
        }
        // The array is routed even when every entry was filtered out. For example, if all entries
        // have expired, the route receives config=[].
        BundlePlatform.router(CunAppContext.getApplication(), new UrlBuilder().setHost("dynamic_lifecycle/apply").addParam("config", data.toJSONString()).build());
    }
}
