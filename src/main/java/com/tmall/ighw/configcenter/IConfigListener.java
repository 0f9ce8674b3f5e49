package com.tmall.ighw.configcenter;

/**
 * Told the value a config source now holds for a key it was registered for.
 */
public interface IConfigListener {
    void onConfigChanged(String key, String value);
}
