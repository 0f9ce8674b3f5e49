/*
 * Stand-in for the remote config SDK. There is no config server here: the values come from the
 * run's settings, the system properties "assistant.config.<key>" and the properties file named
 * by the system property "assistant.config" (key=value lines; a property wins over the file).
 * A key is looked up as "<group>.<key>" first, then as "<key>", so one setting serves every
 * group. forceCheckUpdate reads the settings again and tells each listener of a group whose
 * values changed.
 */
package com.taobao.orange;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    public static final String PROPERTY = "assistant.config";

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, CopyOnWriteArrayList<OrangeConfigListener>> listeners = new HashMap<>();
    private final Map<String, Map<String, String>> lastSeen = new HashMap<>();
    private volatile OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public static OrangeConfig a() {
        return getInstance();
    }

    public void init(Context context, OConfig config) {
        this.config = config;
    }

    /** The run's settings: the file first, then the system properties over it. */
    static Map<String, String> settings() {
        Map<String, String> values = new HashMap<>();
        String file = System.getProperty(PROPERTY);
        if (file != null && !file.isEmpty()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                for (String name : properties.stringPropertyNames()) {
                    values.put(name, properties.getProperty(name));
                }
            } catch (IOException e) {
                android.util.Log.w("OrangeConfig", "config file not read: " + file, e);
            }
        }
        String prefix = PROPERTY + ".";
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                values.put(name.substring(prefix.length()), System.getProperty(name));
            }
        }
        return values;
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        Map<String, String> values = settings();
        String value = values.get(groupName + "." + key);
        if (value == null) value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /** The group's values: "<group>.<key>" settings, and the ungrouped keys under them. */
    public Map<String, String> getConfigs(String groupName) {
        Map<String, String> values = settings();
        Map<String, String> group = new HashMap<>();
        String prefix = groupName + ".";
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!entry.getKey().contains(".")) group.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey().startsWith(prefix)) group.put(entry.getKey().substring(prefix.length()), entry.getValue());
        }
        return group;
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
        registerListener(groupNames, listener, true);
    }

    public synchronized void registerListener(String[] groupNames, OrangeConfigListener listener, boolean append) {
        if (groupNames == null || listener == null) return;
        for (String group : groupNames) {
            if (group == null) continue;
            CopyOnWriteArrayList<OrangeConfigListener> list = listeners.get(group);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(group, list);
                lastSeen.put(group, getConfigs(group));
            }
            if (!append) list.clear();
            list.addIfAbsent(listener);
        }
    }

    public void a(String[] groupNames, OrangeConfigListener listener, boolean append) {
        registerListener(groupNames, listener, append);
    }

    public synchronized void unregisterListener(String[] groupNames) {
        if (groupNames == null) return;
        for (String group : groupNames) {
            listeners.remove(group);
            lastSeen.remove(group);
        }
    }

    public synchronized void unregisterListener(String[] groupNames, OrangeConfigListener listener) {
        if (groupNames == null) return;
        for (String group : groupNames) {
            CopyOnWriteArrayList<OrangeConfigListener> list = listeners.get(group);
            if (list != null) list.remove(listener);
        }
    }

    /** Reads the settings again; each listener of a group whose values changed is told. */
    public void forceCheckUpdate() {
        Map<String, Map<String, String>> changed = new HashMap<>();
        Map<String, CopyOnWriteArrayList<OrangeConfigListener>> targets = new HashMap<>();
        synchronized (this) {
            for (String group : listeners.keySet()) {
                Map<String, String> now = getConfigs(group);
                if (!now.equals(lastSeen.get(group))) {
                    lastSeen.put(group, now);
                    changed.put(group, now);
                    targets.put(group, listeners.get(group));
                }
            }
        }
        for (Map.Entry<String, Map<String, String>> entry : changed.entrySet()) {
            for (OrangeConfigListener listener : targets.get(entry.getKey())) {
                if (listener instanceof OConfigListener) {
                    ((OConfigListener) listener).onConfigUpdate(entry.getKey(), new HashMap<>(entry.getValue()));
                } else if (listener instanceof OrangeConfigListenerV1) {
                    ((OrangeConfigListenerV1) listener).onConfigUpdate(entry.getKey(), false);
                }
            }
        }
    }
}
