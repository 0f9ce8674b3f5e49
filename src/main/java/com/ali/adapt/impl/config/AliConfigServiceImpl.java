/*
 * Adapts the Orange local config store to AliConfigService: reads return one key from a
 * namespace's map, and listeners are registered per namespace and given the key's current value on
 * each update.
 */
package com.ali.adapt.impl.config;

import com.ali.adapt.api.config.AliConfigService;
import com.ali.adapt.api.config.OnConfigChangeListener;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfigLocal;

import java.util.Map;

public class AliConfigServiceImpl implements AliConfigService {

    @Override
    public String getConfig(final String namespace, final String key) {
        Map<String, String> groups = OrangeConfigLocal.getInstance().getConfigs(namespace);
        // A namespace with no config map yields null instead of failing.
        return groups == null ? null : groups.get(key);
    }

    @Override
    public void registerConfigListener(final String namespace, final String key, final OnConfigChangeListener listener) {
        OrangeConfigLocal.getInstance().registerListener(
                new String[]{namespace},
                new OrangeConfigListenerV1() {
                    @Override
                    public void onConfigUpdate(String groupName, boolean isFromCache) {
                        // Fires on any update to the namespace, even if this key is unchanged; the
                        // value is read again and is null when absent.
                        listener.onConfigChanged(namespace, key, OrangeConfigLocal.getInstance().getConfig(namespace, key, null));
                    }
                });
    }
}
