/*
 * Reads a properties file once at construction and serves its entries as configuration, with saves
 * kept only in memory. The `ignore_local_config` entry (default `true`) decides `enabled()`.
 * `getSoSources` turns the comma-separated `names` entry into copy sources for `.so` files already
 * present in the loader's temp directory.
 */
package com.taobao.soloader.impl.config;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.CopyFileSoSource;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfig extends Config {
    private final Properties properties;
    /**
     * Stays true unless the file loads and sets `ignore_local_config` to `false`, so a missing or
     * unreadable file leaves this config disabled.
     */
    private boolean ignoreLocalConfig = true;

    public LocalConfig(File configFile) {
        Properties tempProperties = null;
        if (configFile != null && configFile.exists()) {
            try {
                tempProperties = new Properties();
                tempProperties.load(new FileInputStream(configFile));
            } catch (Exception e) {
                // Any load failure drops the partly filled properties, so `get` returns defaults
                // and `save` does nothing.
                tempProperties = null;
            }
        }
        if (tempProperties != null) {
            this.ignoreLocalConfig = Boolean.parseBoolean(tempProperties.getProperty("ignore_local_config", "true"));
        }
        this.properties = tempProperties;
    }

    @Override
    public String get(String key, String defaultValue) {
        return properties == null ? defaultValue : properties.getProperty(key, defaultValue);
    }

    @Override
    public void save(String key, String value) {
        if (properties != null) {
            // Only the in-memory `Properties` change; nothing is written back to the file.
            properties.put(key, value);
        }
    }

    @Override
    public boolean enabled() {
        return !ignoreLocalConfig;
    }

    @Override
    public Map<String, SoSource> getSoSources() {
        ConcurrentHashMap<String, SoSource> soSourceMap = new ConcurrentHashMap<>();
        String names = get("names", "");
        if (TextUtils.isEmpty(names)) {
            return soSourceMap;
        }
        // For example "a,,b" splits into "a", "" and "b"; the empty entry is skipped below.
        String[] nameArray = names.trim().split(",");
        for (String name : nameArray) {
            if (!TextUtils.isEmpty(name)) {
                File soFile = new File(ConfigManager.getInstance().getSoLoaderTmpDir(), SoLoaderUtils.getSoFileName(name));
                // Names whose file is not in the temp directory are logged and left out of the map
                // rather than failing the whole lookup.
                if (soFile.exists()) {
                    soSourceMap.put(name, new CopyFileSoSource(soFile));
                } else {
                    LogUtils.logDebugConsole(soFile.getAbsolutePath() + " not existed");
                }
            }
        }
        return soSourceMap;
    }

    @Override
    public void init() {

    }
}
