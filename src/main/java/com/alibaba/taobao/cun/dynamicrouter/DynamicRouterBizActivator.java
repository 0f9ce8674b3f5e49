/*
 * Registers WeexOperation with the dynamic router's OperationManager under the operation name
 * "weex" when the bundle starts, and removes it by that same name when the bundle stops, so the
 * two name strings must stay identical. The bundle's settings file is dynamic_router_biz.ini.
 */
package com.alibaba.taobao.cun.dynamicrouter;

import com.alibaba.taobao.cun.dynamicrouter.operations.WeexOperation;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.OperationManager;
import com.taobao.cun.bundle.framework.MessageReceiver;

import java.util.Map;

/**
 * 动态路由业务bundle
 *
 */
public class DynamicRouterBizActivator extends IniBundleActivator {


    private static MessageReceiver<ConfigUpdateMessage> configReceiver;

    @Override
    public void selfStart(Map<String, Object> settings) {

        // Route configurations that name the "weex" operation are handled by WeexOperation from
        // this point on.
        OperationManager.registerDynamicRouterOperation("weex", WeexOperation.class);

    }

    @Override
    public void selfStop() {

        OperationManager.unRegisterDynamicRouterOperation("weex");

    }

    @Override
    public String getConfigFilename() {
        return "dynamic_router_biz.ini";
    }

}
