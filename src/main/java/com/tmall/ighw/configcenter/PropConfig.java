/*
 * Reads Android system properties through reflection on android.os.SystemProperties. Configuration
 * also uses getSystemProperty for its bootstrap properties.
 */
package com.tmall.ighw.configcenter;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

class PropConfig implements IConfig {

    /**
     * Any reflection failure is printed and treated like an unset property, so callers see
     * ConfigNotFoundException in both cases.
     */
    static String getSystemProperty(String key) throws ConfigNotFoundException {
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getMethod("get", String.class);
            value = (String) getter.invoke(clazz, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(value))
            throw new ConfigNotFoundException();
        Log.d("PropConfig", String.format("%s : %s", key, value));
        return value;
    }

    // looks up persist.sys.<last 19 lowercase letters of key>, falling back to the raw key
    @Override
    public String getConfig(String key) throws ConfigNotFoundException {
        try {
            // Example: "max_retry_count" keeps only the letters a to z, giving "maxretrycount".
            // That is under 19 characters, so the whole name is used as persist.sys.maxretrycount.
            String name = key.replaceAll("[^a-z]", "");
            name = name.substring(Math.max(name.length() - 19, 0));
            return getSystemProperty(String.format("persist.sys.%s", name));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the derived property is unset, in which case the raw key is tried as given.
        return getSystemProperty(key);

    }

    @Override
    public void removeListener(IConfigListener listener) {
        // ignore
    }
    @Override
    public void addListener(String key, IConfigListener listener) {
        // ignore
    }
}
