/*
 * Bundle activator that connects the Orange remote configuration library to the bundle platform.
 * `selfStart` reads two group names from its params and initialises Orange outside the Taobao
 * environment. It then subscribes to config updates, republishing each one as a
 * `ConfigUpdateMessage`. It registers `ConfigCenterServiceImpl` as a global service and forces an
 * update check whenever the app enters the foreground. `selfStop` undoes the listener, service and
 * receiver registrations.
 */
package com.taobao.cun.bundle.foundation.configcenter;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.projectconfig.Stage;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import java.util.Map;

/**
 * 用于对接、维护线上配置文件.
 *
 */
@BundleActivator
public class ConfigCenterActivator extends IniBundleActivator {
    private static final String TAG = "ConfigCenterActivator";
    private String configGroup;
    private String configHighGroup;

    private final MessageReceiver<AppEventMessage> appEventMessageReceiver = new MessageReceiver<AppEventMessage>() {
        @Override
        public void onMessage(AppEventMessage appEventMessage) {
            // Only the enter-foreground event triggers a refresh; other event types are ignored.
            if (appEventMessage.getEventType() == AppEventMessage.EVENT_ENTER_FOREGROUND) {
                // 事件类型为0时主动拉取配置
                OrangeConfig.getInstance().forceCheckUpdate();
            }
        }
    };

    private final OConfigListener listener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String groupName, Map<String, String> args) {
            // Forwards every subscribed group's update, including cun_mini_app, to platform
            // subscribers.
            BundlePlatform.postMessage(new ConfigUpdateMessage(groupName, args));
        }
    };

    @Override
    public void selfStart(Map<String, Object> params) {
        // Must run first: `initOrange` subscribes to `configGroup` and `configHighGroup`, and the
        // service copies both values into final fields at construction.
        setActivatorParams(params);
        initOrange();
        BundlePlatform.registerGlobalService(ConfigCenterService.class, new ConfigCenterServiceImpl(configGroup, configHighGroup));
        BundlePlatform.registerMessageReceiver(AppEventMessage.class, appEventMessageReceiver);
    }

    private void initOrange() {
        // In the Taobao environment Orange is not initialised here; only the listener registration
        // and fetch below run.
        if (!CunAppContext.isTaobaoEnv()) {
            Stage appStage = CunAppContext.getAppStage();
            // A missing stage is treated as production, which maps to ONLINE.
            if (appStage == null) {
                appStage = Stage.PRODUCTION;
            }

            OConstant.ENV env;
            // Example: TESTING maps to `ENV.TEST`, PRERELEASE to PREPARE, and PRODUCTION or any
            // other stage falls through to ONLINE.
            switch (appStage) {
                case DEVELOPMENT:
                case TESTING:
                case AUTOTESTING:
                    env = OConstant.ENV.TEST;
                    break;
                case PRERELEASE:
                    env = OConstant.ENV.PREPARE;
                    break;
                default:
                    env = OConstant.ENV.ONLINE;
            }

            OrangeConfig.getInstance().init(CunAppContext.getApplication(), new OConfig.Builder()
                    .setAppKey(CunAppContext.getAppKey())
                    .setAppVersion(CunAppContext.getVersionName())
                    .setEnv(env.getEnvMode())
                    .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                    .build());

            OLog.isUseTlog = false;
        }

        // cun_mini_app is subscribed in addition to the two configured groups, and its configs are
        // requested right after registration.
        OrangeConfig.getInstance().registerListener(new String[]{configGroup, configHighGroup, "cun_mini_app"}, listener, false);
        OrangeConfig.getInstance().getConfigs("cun_mini_app");
    }

    @Override
    public void selfStop() {
        OrangeConfig.getInstance().unregisterListener(new String[]{configGroup, configHighGroup});
        BundlePlatform.unregisterGlobalService(ConfigCenterService.class);
        BundlePlatform.unregisterMessageReceiver(AppEventMessage.class, appEventMessageReceiver);
    }

    private void setActivatorParams(Map<String, Object> params) {
        // Null params leave both group names null; a non-String value under either key throws
        // `ClassCastException`.
        if(params == null) {
            return;
        }
        configGroup = (String) params.get("configGroup");
        configHighGroup = (String) params.get("configHighGroup");
    }

}
