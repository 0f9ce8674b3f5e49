/*
 * Adapts one Orange config group into a config source. Lookups read the group directly, and
 * listeners are stored per key. The object registers itself with the Orange SDK for its group when
 * the first listener arrives and unregisters when the last one leaves. Each accepted group update
 * notifies every stored listener of every key, not only the keys that changed.
 */
package com.tmall.ighw.configcenter;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.tmall.ighw.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class OrangeConfig implements OConfigListener, IConfig {

    private final String group;
    private Map<String, List<IConfigListener>> listenersByKey = new ConcurrentHashMap<>();
    private String configVersion;

    public OrangeConfig(String group) {
        this.group = group;
    }

    @Override
    public void onConfigUpdate(String s, Map<String, String> map) {
        Logger.debug("OrangeConfig", "onConfigUpdate",
                String.format("group %s changed: %s", s, String.valueOf(map)));

        // Updates are dropped for other groups, for empty maps, for cache replays, and when
        // configVersion equals the last one seen. Because configVersion starts as null, an update
        // without that entry is dropped until a versioned update has been seen.
        if (listenersByKey.isEmpty())
            return;
        if (!TextUtils.equals(group, s))
            return;
        if (map == null || map.isEmpty())
            return;
        if (Boolean.parseBoolean(map.get("fromCache")))
            return;
        String newConfigVersion = map.get("configVersion");
        if (TextUtils.equals(configVersion, newConfigVersion))
            return;
        configVersion = newConfigVersion;



        List<IConfigListener> listeners;
        for (String k : listenersByKey.keySet()) {
            listeners = listenersByKey.get(k);
            if (listeners == null || listeners.isEmpty())
                continue;
            String value = null;
            // The value is re-resolved through Configuration, so a higher-priority source can
            // override the Orange value. It is null if no source has the key.
            try { value = Configuration.getInstance().getConfig(k); } catch (ConfigNotFoundException e) {}
            for (IConfigListener l : listeners)
                l.onConfigChanged(k, value);
        }

    }

	@Override
	public String getConfig(String key) throws ConfigNotFoundException {
		return com.taobao.orange.OrangeConfig.getInstance().getConfig(group, key, null);
	}

	@Override
	public synchronized void addListener(String key, IConfigListener l) {
		// The check runs under the method lock before the first list exists, so concurrent first
		// adds register only once.
		if (listenersByKey.isEmpty())
			com.taobao.orange.OrangeConfig.getInstance().registerListener(new String[]{group}, this, true);
		List<IConfigListener> listeners = listenersByKey.get(key);
		if(listeners == null) {
			listeners = new ArrayList<>();
			listenersByKey.put(key, listeners);
		}
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}

	@Override
	public synchronized void removeListener(IConfigListener l) {
		List<IConfigListener> listeners;
		for (String key : listenersByKey.keySet()) {
			listeners = listenersByKey.get(key);
			if (listeners == null || listeners.isEmpty()) {
				listenersByKey.remove(key);
				continue;
			}
			for (IConfigListener listener : listeners)
				if (listener == l) {
					listeners.remove(listener);
					if (listeners.isEmpty())
						listenersByKey.remove(key);
					break;
				}

		}
		if (!listenersByKey.isEmpty())
			return;
		com.taobao.orange.OrangeConfig.getInstance().unregisterListener(new String[]{group}, this);
	}
}
