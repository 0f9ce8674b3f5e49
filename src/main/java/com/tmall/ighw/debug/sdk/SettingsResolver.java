package com.tmall.ighw.debug.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsResolver {

    /**
     * Each list holds at most one observer per key for its listener. This is enforced in
     * registerListener.
     */
    private Map<OnSettingChangedListener, List<SettingsObserver>> observersByListener = new ConcurrentHashMap<>(0);

    public static Uri getSettingsUri(String authority) {
        if (TextUtils.isEmpty(authority)) {
            return Uri.parse("content://com.tmall.ighw.debug.SETTINGS");
        }
        return Uri.parse(String.format("content://%s.debug.SETTINGS", authority));
    }

    private SettingsResolver() {
    }

    public static SettingsResolver getInstance() {
        // The holder class is initialized on the first call, which creates the single instance.
        return SettingsResolverHolder.INSTANCE;
    }

    /**
     * Registers a listener for the given setting key.
     */
    public void registerListener(Context context, String key, OnSettingChangedListener listener) {
        // When the debug app is absent or its signature differs, the listener is not registered
        // and nothing reports it.
        if (!DebugSettings.isAvailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        // The caller's package name is the authority, so notifySettingChanged must be called with
        // that package name to reach this observer.
        String tag = context.getPackageName();
        List<SettingsObserver> observers = observersByListener.get(listener);
        if (observers == null) {
            observers = new ArrayList<>(1);
            observersByListener.put(listener, observers);
        }
        // 当前 listener 是否已经为该 key 注册过
        for (SettingsObserver o : observers) {
            if (o == null) {
                continue;
            }
            // A repeated key for the same listener returns early, so each change produces one
            // callback per listener and key.
            if (key.equals(o.key)) {
                return;
            }
        }
        SettingsObserver observer = new SettingsObserver(context, key, listener);
        observers.add(observer);

        Uri uri = getSettingsUri(tag).buildUpon().appendPath(key).build();
        // With notifyForDescendants set to true, notifications on paths below the key URI are
        // delivered too.
        context.getContentResolver().registerContentObserver(uri, true, observer);
    }

    public void unregisterListener(Context context, OnSettingChangedListener listener) {
        if (!DebugSettings.isAvailable(context)) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Removing the entry first means a later registerListener for this listener starts with an
        // empty list. There is no way to drop a single key.
        List<SettingsObserver> observers = observersByListener.remove(listener);
        if (observers == null || observers.isEmpty()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        for (SettingsObserver o : observers) {
            if (o != null) {
                resolver.unregisterContentObserver(o);
            }
        }
    }

    /**
     * Keys are collected from every listener whose observer recorded pkgName, so a key watched by
     * two listeners appears twice. TextUtils.equals matches a null pkgName only against a null
     * package name.
     */
    public List<String> getKeysForPackage(String pkgName) {
        List<String> result = new ArrayList<>();
        for (List<SettingsObserver> obs : observersByListener.values()) {
            for (SettingsObserver o : obs) {
                if (o == null) {
                    continue;
                }
                if (o.isFromPackage(pkgName)) {
                    result.add(o.key);
                }
            }
        }
        return result;
    }

    public static void notifySettingChanged(Context context, String authority, String key) {
        Uri uri = getSettingsUri(authority).buildUpon().appendPath(key).build();
        Log.d(DebugSettings.TAG, "notifySettingChanged " + uri);
        // Observers registered by registerListener under the same authority and key, or an
        // ancestor path, receive this change.
        context.getContentResolver().notifyChange(uri, null);
    }

    class SettingsObserver extends ContentObserver {

        private Context context;
        private String key;
        private String packageName;
        private OnSettingChangedListener listener;

        public SettingsObserver(Context context, String key, OnSettingChangedListener listener) {
            super(null);
            // Only the application context is kept, so a passed-in activity is not held by the
            // observer.
            this.context = context.getApplicationContext();
            packageName = context.getPackageName();
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (listener == null) {
                return;
            }
            String value = DebugSettings.getSetting(context, key, "");
            OnSettingChangedListener l = this.listener;
            if (l != null) {
                l.onSettingChanged(key, value);
            }
        }

        public boolean isFromPackage(String pkgName) {
            return TextUtils.equals(packageName, pkgName);
        }
    }

    static class SettingsResolverHolder {

        /**
         * Created when SettingsResolverHolder is first loaded, which happens in getInstance.
         */
        private static SettingsResolver INSTANCE = new SettingsResolver();

        private SettingsResolverHolder() {
        }
    }
}
