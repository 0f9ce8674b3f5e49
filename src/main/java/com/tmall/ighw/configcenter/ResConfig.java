/*
 * Serves values from the app's own string resources, looked up by resource name in the app
 * package. Listener calls are ignored.
 */
package com.tmall.ighw.configcenter;

import android.content.Context;

class ResConfig implements IConfig {

    private final Context context;

    public ResConfig(Context context) {
        this.context = context;
    }

    static String getResourceString(Context context, String key) throws ConfigNotFoundException {
        int identify = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which becomes ConfigNotFoundException.
        if (identify <= 0)
            throw new ConfigNotFoundException();
        return context.getResources().getString(identify);
    }

    @Override
    public String getConfig(String key) throws ConfigNotFoundException {
        return getResourceString(context, key);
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
