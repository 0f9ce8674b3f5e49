package com.taobao.cun.bundle.plugin;

import java.util.List;

/**
 * The plugin groups of the signed-in user: fetched from the gateway, or read from the last fetch.
 */
public interface PluginService {

    void getMyPluginGroupListFromNet(String group, PluginGroupCallback callback);

    List<PluginModel> getMyPluginGroupListFromCache(String group);
}
