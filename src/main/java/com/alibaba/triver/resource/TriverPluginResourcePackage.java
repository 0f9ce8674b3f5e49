/*
 * A plugin package whose content is verified only when the registered RVPluginResourceManager is a
 * BasicPluginResourceManager. All other behaviour comes from PluginResourcePackage.
 */
package com.alibaba.triver.resource;

import android.support.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;

public class TriverPluginResourcePackage extends PluginResourcePackage{
    public TriverPluginResourcePackage(@NonNull PluginModel pluginModel, @NonNull ResourceContext resourceContext) {
        super(pluginModel, resourceContext);
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Runs after super so it replaces the base class's needVerify value.
        parseContext.needVerify = RVProxy.get(RVPluginResourceManager.class) instanceof BasicPluginResourceManager;
    }
}
