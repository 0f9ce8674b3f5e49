/*
 * Works out which channel started a debug session from the start params and the remote config. The
 * checks run in a fixed priority: offline mode first, then an IDE link group in the start params,
 * then a configured link group, and otherwise UNKNOWN.
 */
package com.alibaba.ariver.tools.core;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

/**
 * 工具，用于解析调试DebugChannel
 */
public class RVToolsChannelParser {

    private RVToolsChannelParser() {

    }

    /**
     * parse RV Tools Channel
     *
     * @param bundle start client bundle
     * @return RVToolsChannel channel type
     */
    public static RVToolsChannel parseChannel(StartClientBundle bundle) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);

        // Offline mode is on when either the start param or the config value equals "true"
        // ignoring case, so "TRUE" counts. Any other value, or no value, leaves it off.
        boolean isSpecifyOfflineMode = "true".equalsIgnoreCase(
                bundle.startParams.getString("rvtoolsEnableOfflineMode"));
        if (!isSpecifyOfflineMode) {
            isSpecifyOfflineMode = "true"
                    .equalsIgnoreCase(rvConfigService.getConfig("rvtoolsEnableOfflineMode", ""));
        }
        // 判断是否为特定离线模式，若是，直接返回离线模式
        if (isSpecifyOfflineMode) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        }

        // 获取IDE扫码信息
        String linkGroup = BundleUtils
                .getString(bundle.startParams, "linkGroup", "");
        if (!TextUtils.isEmpty(linkGroup)) {
            return RVToolsChannel.IDE_SCAN;
        }

        // 获取配置中的扫码信息
        String linkId = rvConfigService
                .getConfig("rvtools_ide_link_group", "");

        // This lookup is reached only when the start params carry no linkGroup, and a non-empty
        // configured value means an assistant scan.
        return !TextUtils.isEmpty(linkId) ? RVToolsChannel.ASSISTANT_SCAN : RVToolsChannel.UNKNOWN;
    }
}
