/*
 * Bundle activator that registers the imagemask operation on start, evaluates the boot screen
 * config once, and subscribes to config-center updates so the config is re-evaluated when a new
 * version arrives. Stop undoes both registrations. loadBootScreen parses the startScreenConfig
 * entry and drops it unless the app version, current time window and a gray decision all allow it.
 * It then routes the config object, wrapped in a one-element JSON array, to
 * dynamic_lifecycle/apply. The receiver sits in a static field, so repeated starts register it
 * once and stop removes that same instance.
 */
package com.alibaba.taobao.cun.dynamicbootscreen;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.common.utils.CommonUtils;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.OperationManager;
import com.taobao.cun.bundle.foundation.gray.CheckDecisionPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CunGrayService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.Map;

public class DynamicBootscreenActivator extends IniBundleActivator {

    private static MessageReceiver<ConfigUpdateMessage> configReceiver;

    @Override
    public void selfStart(Map<String, Object> map) {
        OperationManager.registerDynamicRouterOperation("imagemask", CunBootScreenOperation.class);
        loadBootScreen();
        registerMessageReceiver();
    }

    @Override
    public void selfStop() {
        OperationManager.unRegisterDynamicRouterOperation("imagemask");
        unregisterMessageReceiver();
    }

    @Override
    public String getConfigFilename() {
        return "dynamic_bootscreen.ini";
    }

    private static void registerMessageReceiver() {
        if (configReceiver == null) {
            configReceiver = new MessageReceiver<ConfigUpdateMessage>() {
                // Starts null, so the first update carrying a version triggers a load; repeated
                // messages with the same version are skipped.
                String version;

                @Override
                public void onMessage(ConfigUpdateMessage configUpdateMessage) {
                    // 避免重复调用
                    if (StringUtil.equals(this.version, configUpdateMessage.getConfigVersion())) {
                        return;
                    }
                    this.version = configUpdateMessage.getConfigVersion();
                    loadBootScreen();
                }
            };
            BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, configReceiver);
        }
    }

    private static void unregisterMessageReceiver() {
        // The static field is cleared after unregistering so a later start builds and registers a
        // fresh receiver.
        MessageReceiver<ConfigUpdateMessage> configReceiver =
                DynamicBootscreenActivator.configReceiver;
        if (configReceiver != null) {
            BundlePlatform.unregisterMessageReceiver(ConfigUpdateMessage.class, configReceiver);

            DynamicBootscreenActivator.configReceiver = null;
        }
    }

    public static void loadBootScreen() {
        try {
            String config =
                    BundlePlatform.getService(ConfigCenterService.class).getConfig
                            ("startScreenConfig", null);
            final BootscreenConfig bootScreenConfig =
                    JSONObject.parseObject(config, BootscreenConfig.class);
            // A missing entry, or one without a config object, means there is nothing to apply.
            if (bootScreenConfig == null || bootScreenConfig.config == null) {
                return;
            }
            // Stops unless CommonUtils accepts version_android against the running app's version
            // name.
            if(!CommonUtils.isLessThanOrEqualCurrentVersionName(bootScreenConfig
                    .version_android)){
                return;
            }
            // The current time must fall inside the startTime to endTime window after both are
            // converted to timestamps.
            if(!CommonUtils.isInScopeTime(System.currentTimeMillis(),
                    CommonUtils.getTimeStamp(bootScreenConfig.startTime),
                    CommonUtils.getTimeStamp(bootScreenConfig.endTime))) {
                return;
            }
            // A blank decisionId becomes 0; a non-numeric one throws NumberFormatException, which
            // the outer catch swallows, abandoning this load.
            long decisionId = StringUtil.isNotBlank(bootScreenConfig.decisionId) ?
                    Long.parseLong(bootScreenConfig.decisionId) : 0;
            BundlePlatform.getService(CunGrayService.class).checkDecisionPermission(
                    decisionId, "", "", "",
                    new CheckDecisionPermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            // The config is applied only when the gray check grants it. For
                            // example, config {"a":1} is sent as the parameter config=[{"a":1}].
                            if(granted){
                                JSONArray array = new JSONArray();
                                array.add(bootScreenConfig.config);
                                BundlePlatform.router(CunAppContext.getApplication(),
                                        new UrlBuilder().setHost("dynamic_lifecycle/apply")
                                                .addParam("config", array.toJSONString())
                                                .build());
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure in parsing or service calls is printed and swallowed; nothing retries
            // until the next new config version arrives.
            e.printStackTrace();
        }
    }
}
