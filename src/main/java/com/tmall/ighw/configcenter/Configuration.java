/*
 * Merges several config sources into one lookup and one change feed. The constructor fixes a
 * precedence order: debug settings, ATM, Orange, optional system properties, then app string
 * resources, and getConfig asks each source in turn. Listeners are kept per key here. The
 * singleton subscribes itself to the sources once per key, and on any source callback it
 * re-resolves the key through the whole chain before fanning out, so listeners see the value that
 * wins by precedence.
 */
package com.tmall.ighw.configcenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Configuration implements IConfig, IConfigListener {

    private List<IConfig> configs;
    private static volatile Configuration instance;
    private Map<String, List<IConfigListener>> listenersByKey = new ConcurrentHashMap<>();

    private Configuration() {

        // ServiceProxyFactory must be set up before the first getInstance call. Otherwise
        // construction throws, instance stays null, and a later call tries again.
        Context context = ServiceProxyFactory.getProxy().getApplicationContext();
        if (context == null)
            throw new IllegalStateException("ServiceProxyFactory.registerProxy not init");

        configs = new ArrayList<>();
        // A source whose library is absent at runtime raises NoClassDefFoundError and is left out
        // of the chain instead of aborting setup.
        try {
            configs.add(new DebugConfig(context));
        } catch (NoClassDefFoundError e) { }
        try {
            configs.add(new AtmConfig());
        } catch (NoClassDefFoundError e) { }

        String defaultGroup = null;
        try {
            // Example: package "com.example.app" becomes "comexampleapp", trimmed to its last 10
            // characters "exampleapp", so the property read is persist.sys.exampleapp_orange.
            String packageName = context.getPackageName().replaceAll("\\.", "");
            packageName = packageName.substring(Math.max(packageName.length() - 10, 0));
            defaultGroup = PropConfig.getSystemProperty(String.format("persist.sys.%s_orange", packageName));
        } catch (ConfigNotFoundException e) { }
        if (TextUtils.isEmpty(defaultGroup)) {
            try {
                defaultGroup = ResConfig.getResourceString(context, "default_orange_group");
            } catch (ConfigNotFoundException e) {
            }
        }
        if (TextUtils.isEmpty(defaultGroup))
            defaultGroup = "default_orange_group";

        try {
            configs.add(new OrangeConfig(defaultGroup));
        } catch (NoClassDefFoundError e) { }


        // PropConfig joins the chain only when persist.sys.config_enable is "true". A missing
        // property prints the trace and leaves it out.
        try {
            String enabled = PropConfig.getSystemProperty("persist.sys.config_enable");
            if (Boolean.parseBoolean(enabled))
                configs.add(new PropConfig());
        } catch (ConfigNotFoundException e) {
            e.printStackTrace();
        }
        // ResConfig is added last and unconditionally, so packaged resources act as the
        // lowest-priority fallback.
        configs.add(new ResConfig(context));
    }

    public static Configuration getInstance() {
        if (instance == null) {
            synchronized (Configuration.class) {
                if (instance == null)
                    instance = new Configuration();
            }
        }
        return instance;
    }

    public String getConfigOrDefault(String key, String defaultValue) {
        try {
            return getConfig(key);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    // the first source that yields a non-empty value wins
    @Override
    public String getConfig(String key) throws ConfigNotFoundException {
        String value = null;
        for (IConfig config : configs) {
            try {
                value = config.getConfig(key);
            } catch (ConfigNotFoundException | NoClassDefFoundError e) { }
            // Null and the empty string both count as a miss, so an empty value in one source does
            // not hide the sources below it.
            if (TextUtils.isEmpty(value))
                continue;
            return value;
        }
        throw new ConfigNotFoundException();
    }

    @Override
    public synchronized void addListener(String key, IConfigListener l) {
        List<IConfigListener> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenersByKey.put(key, listeners);
            // Only the first listener for a key subscribes to the sources, and it does so with
            // this object as the single subscriber.
            addListenerToAll(key);
        }
        if (listeners.contains(l))
            return;
        listeners.add(l);
    }

    private void addListenerToAll(String key){
        for (IConfig config : configs)
            config.addListener(key, this);
    }

    private void removeListenerFromAll(){
        for (IConfig config : configs)
            config.removeListener(this);
    }

    @Override
    public synchronized void removeListener(IConfigListener l) {

        List<IConfigListener> listeners;
        for (String key : listenersByKey.keySet()) {
            listeners = listenersByKey.get(key);

            if (listeners != null && !listeners.isEmpty()) {
                listeners.remove(l);
                if (listeners.isEmpty())
                    listenersByKey.remove(key);
            } else {
                listenersByKey.remove(key);
            }
        }

        // Sources are detached only once no key has any listener left. Removing one listener while
        // others remain keeps the subscriptions.
        if (!listenersByKey.isEmpty())
            return;
        removeListenerFromAll();
    }

    @Override
    public void onConfigChanged(String key, String value) {
        List<IConfigListener> listeners = listenersByKey.get(key);
        if(listeners == null || listeners.isEmpty())
            return;
        // If no source has the key now, the value the source passed in is forwarded unchanged.
        try { value = getConfig(key); } catch (ConfigNotFoundException e) {}
        for (IConfigListener listener : listeners)
            listener.onConfigChanged(key, value);
    }
}
