/*
 * Decides whether the debugging tools may run for a given start request. A true debug flag forces
 * them on. Otherwise both the remote config switch and a DEBUG or TRIAL start scene are required.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Default implementation for RVToolsConfig
 */
public class DefaultRVToolsConfigImpl implements RVToolsConfig {
    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";

    /**
     * Starts false, and while it is true isEnable skips both the config check and the scene check.
     */
    private AtomicBoolean debug = new AtomicBoolean(false);

    /**
     * <p>is TaRvTools Enable</p>
     *
     * @return true if enable, or false.
     */
    @Override
    public boolean isEnable(Bundle params) {
        if (debug.get()) {
            return true;
        }

        return isGlobalSwitchOn() && isDebugOrTrialVersion(params);
    }

    private boolean isDebugOrTrialVersion(Bundle startParams) {
        AppInfoScene scene = AppInfoScene.extractScene(startParams);
        return AppInfoScene.DEBUG == scene || AppInfoScene.TRIAL == scene;
    }

    private boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing config service counts as off, and so does a missing key, because the lookup
        // defaults to false.
        return configService != null
                && configService.getConfigBoolean(TA_RVTOOLS_GLOBAL_SWITCH, false);
    }

}
