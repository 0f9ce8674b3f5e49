// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.app;

import android.content.Context;

import java.util.Map;

/** The SDK's context that it hands to its plug-ins: their services and the app's key. */
public interface AppContext {
    void registerService(Class<?>[] types, Object service, Map<String, String> properties);

    Object getService(Class<?> type, Map<String, String> filter);

    Context getAndroidContext();

    String getAppKey();
}
