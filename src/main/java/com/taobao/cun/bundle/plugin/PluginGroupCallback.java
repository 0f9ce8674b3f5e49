/*
 * Receives the result of a plugin group fetch: the filtered plugins, or the gateway's failure
 * message.
 */
package com.taobao.cun.bundle.plugin;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

import java.util.List;

public interface PluginGroupCallback {

    void onSuccess(List<PluginModel> pluginModels);

    void onFailure(ResponseMessage message);
}
