package com.tmall.ighw.debug.sdk;

/**
 * 监听设置项变化的接口。这可以使您无需手动监听 {@link android.content.ContentResolver#notifyChange(android.net.Uri, android.database.ContentObserver)}。
 *
 * @see SettingsResolver#registerListener(android.content.Context, String, OnSettingChangedListener)
 * @see SettingsResolver#unregisterListener(android.content.Context, OnSettingChangedListener)
 * @see android.database.ContentObserver
 */
public interface OnSettingChangedListener {

    /**
     * Receives the key and its freshly re-read value, which is "" when unset or unavailable.
     */
    void onSettingChanged(String key, String newValue);
}
