/*
 * Exposes debug-SDK settings as a config source. Values are read through DebugSettings, and each
 * IConfigListener is adapted to an OnSettingChangedListener that SettingsResolver can call.
 */
package com.tmall.ighw.configcenter;

import android.content.Context;

import com.tmall.ighw.debug.sdk.DebugSettings;
import com.tmall.ighw.debug.sdk.OnSettingChangedListener;
import com.tmall.ighw.debug.sdk.SettingsResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DebugConfig implements IConfig {

    private final Context context;
    private Map<IConfigListener, OnSettingChangedListener> settingListeners = new ConcurrentHashMap<>();

    public DebugConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached wrapper for the listener. With createIfNull false it never creates one,
     * so removing a listener that was never added does nothing. putIfAbsent makes racing callers
     * share one wrapper, so the wrapper that is registered is the same one later unregistered.
     */
    private OnSettingChangedListener getSettingListener(final IConfigListener listener, boolean createIfNull) {
        OnSettingChangedListener l = settingListeners.get(listener);
        if (l != null || !createIfNull)
            return l;
        l = new OnSettingChangedListener() {
            @Override
            public void onSettingChanged(String key, String settingValue) {
                // settingValue is ignored. The key is re-resolved through Configuration, so the
                // listener gets the precedence winner, or null if no source has it.
                String value = null;
                try { value = Configuration.getInstance().getConfig(key); } catch (Throwable e) { }
                listener.onConfigChanged(key, value);
            }
        };
        OnSettingChangedListener prev = ((ConcurrentHashMap<IConfigListener, OnSettingChangedListener>) settingListeners).putIfAbsent(listener, l);
        return prev != null ? prev : l;
    }

    @Override
    public String getConfig(String key) throws ConfigNotFoundException {
        // The null default is passed through, and Configuration treats null as a miss.
        return DebugSettings.getSetting(context, key, null);
    }

    @Override
    public void addListener(String key, IConfigListener listener) {
        try {
            SettingsResolver.getInstance().registerListener(context, key, getSettingListener(listener, true));
        } catch (Throwable e) {}
    }

    @Override
    public void removeListener(IConfigListener listener) {
        try {
            OnSettingChangedListener l = getSettingListener(listener, false);
            if (l == null)
                return;
            SettingsResolver.getInstance().unregisterListener(context, l);
        } catch (Throwable e) { }
    }
}
