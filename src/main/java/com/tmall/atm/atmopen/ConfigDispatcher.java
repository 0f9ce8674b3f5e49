/*
 * Keeps a JSON configuration fetched through a named remote API, serves reads from it, and tells
 * per-key listeners what changed. Callers on any thread read through getConfigValue or
 * snapshotConfig under lock, and a user-defined cache from AtmClient overrides stored values
 * there. A missing config or key queues a sync. Syncs, pushed messages, merges and listener
 * changes all run as messages on one HandlerThread, so fetch, diff, notify and persist happen in
 * queue order. Merged configs are written to SharedPreferences, which forced reads fall back to
 * before the first fetch arrives.
 */
package com.tmall.atm.atmopen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RApi;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RResponse;
import com.tmall.atm.atmopen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigDispatcher implements Handler.Callback, IMessageDispatcher {

    /**
     * Sentinel placed in a diff result for a key that disappeared. mergeConfig tests it by
     * identity, and it never goes into config itself.
     */
    private static final Object REMOVED_MARKER = new Object();
    private static final int MSG_SYNC = 0;
    private static final int MSG_MERGE = 1;
    private static final int MSG_ADD_LISTENER = 2;
    private static final int MSG_REMOVE_LISTENER = 3;
    /**
     * Cap on failureCount. Each count adds one second of delay in scheduleSync, so a sync waits at
     * most 20 seconds.
     */
    private static final int MAX_BACKOFF_COUNT = 20;
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Guards config, which caller threads read and the handler thread replaces in diffConfig.
     */
    private final Object lock = new Object();
    private String name;
    private Handler handler;
    private HandlerThread handlerThread;
    private String apiName;

    /**
     * Per-key listener lists, created on first registration. The map is read and changed only on
     * the handler thread. A key stays in the map after its last listener is removed, so it is
     * still diffed.
     */
    private HashMap<String, List<IConfigChangedListener>> listeners;
    private JSONObject config;
    /**
     * Epoch millis of the last successful API call. The initial -1 lets the first throttled sync
     * through.
     */
    private long lastSyncTime = -1;
    /**
     * Volatile because scheduleSync reads it on caller threads while the handler thread updates
     * it.
     */
    private volatile int failureCount;
    private SharedPreferences preferences;

    ConfigDispatcher(Context context, String name, String apiName) {
        this.name = name;
        this.apiName = apiName;
        handlerThread = new HandlerThread(name);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        preferences = context.getSharedPreferences("AtmConfig_" + name, Context.MODE_PRIVATE);
    }

    /**
     * Lookup order is the user-defined cache, then the in-memory config, then the preferences
     * copy, which is used only with force and when no config exists yet. A null config queues an
     * immediate sync. A missing key queues a throttled one, so repeated misses within 20 s do not
     * call the API again. Returns null when nothing holds the key.
     */
    Object getConfigValue(String key, boolean force) {
        synchronized (lock) {
            try {
                JSONObject cache = AtmClient.getInstance().getUserDefineConfigCache();
                if (cache != null) {
                    Object v = cache.opt(key);
                    if (v != null) {
                        return v;
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (config == null) {
                scheduleSync(true);
                if (force) {
                    config = loadLocalCache();
                }
                if (config == null) {
                    return null;
                }
            }
            Object v = config.opt(key);
            if (v == null) {
                scheduleSync(false);
            }
            return v;
        }
    }

    /**
     * Returns an independent copy of config with user-defined cache entries laid over it, so
     * callers may change it. The copy is made by printing and reparsing the JSON. If that fails,
     * the result starts empty and a throttled sync is queued.
     */
    JSONObject snapshotConfig(boolean syncIfConfigNull) {
        boolean sync = false;
        synchronized (lock) {
            if (config == null) {
                scheduleSync(true);
                if (syncIfConfigNull) {
                    config = loadLocalCache();
                }
            }
            JSONObject result;
            if (config == null) {
                result = new JSONObject();
            } else {
                try {
                    result = new JSONObject(config.toString());
                } catch (Exception exp) {
                    result = new JSONObject();
                    sync = true;
                }
            }
            try {
                JSONObject cache = AtmClient.getInstance().getUserDefineConfigCache();
                if (cache != null) {
                    Iterator<String> keys = cache.keys();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            result.put(key, cache.get(key));
                        }
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (sync) {
                scheduleSync(false);
            }
            return result;
        }
    }


    /**
     * Posted to the handler thread, so the listener map never changes while notifyChanged or
     * notifyRemoved iterate it, even when a listener callback registers or unregisters.
     */
    void registerListener(String key, IConfigChangedListener configChangedListener) {
        handler.obtainMessage(MSG_ADD_LISTENER, new Pair(key, configChangedListener)).sendToTarget();
    }

    void unregisterListener(String key, IConfigChangedListener configChangedListener) {
        handler.obtainMessage(MSG_REMOVE_LISTENER, new Pair(key, configChangedListener)).sendToTarget();
    }

    /**
     * Removing any queued MSG_SYNC first keeps at most one sync pending, and the latest
     * immediately flag wins. After failures the sync is delayed by failureCount seconds; for
     * example, 3 failures give a 3000 ms delay.
     */
    void scheduleSync(boolean immediately) {
        handler.removeMessages(MSG_SYNC);
        if (failureCount > 0) {
            Message msg = handler.obtainMessage(MSG_SYNC, immediately);
            handler.sendMessageDelayed(msg, failureCount * MILLIS_PER_SECOND);
        } else {
            handler.obtainMessage(MSG_SYNC, immediately).sendToTarget();
        }
    }

    @Override
    public void onNotify(RAtmpMsgNotify notify) {

    }

    private void postMerge(JSONObject newly) {
        handler.obtainMessage(MSG_MERGE, newly).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SYNC:
                fetchConfig((boolean) msg.obj);
                break;
            case MSG_MERGE:
                mergeConfig((JSONObject) msg.obj);
                break;
            case MSG_ADD_LISTENER:
                doRegisterListener((String) ((Pair) msg.obj).first, (IConfigChangedListener) ((Pair) msg.obj).second);
                break;
            case MSG_REMOVE_LISTENER:
                doUnregisterListener((String) ((Pair) msg.obj).first, (IConfigChangedListener) ((Pair) msg.obj).second);
                break;
        }
        return true;
    }

    /**
     * If no listener was ever registered, the new object replaces config directly and is
     * persisted. Otherwise diffConfig swaps in a copy and returns only the listened keys that
     * changed. Listeners then get onConfigRemoved for marked keys and onConfigChanged with the new
     * value for the rest. When no listened key changed, the method returns before the preferences
     * write.
     */
    private void mergeConfig(JSONObject newly) {
        if (newly == null) {
            return;
        }
        Log.d("handleMergeConfig", newly.toString());
        Set<String> keys = listenerKeys();
        if (keys == null) {
            config = newly;
            Log.d("handleMergeConfig", "keys == null");
        } else {
            Log.d("handleMergeConfig", "keys :" + keys.toString());
            JSONObject copy = diffConfig(keys, newly);
            if (copy == null || copy.length() == 0) {
                return;
            }
            Log.d("handleMergeConfig", "copy :" + copy.toString());
            for (String key : keys) {
                Object v = copy.opt(key);
                if (v == null) {
                    continue;
                }
                if (v == REMOVED_MARKER) {
                    notifyRemoved(key);
                } else {
                    notifyChanged(key, v);
                }
            }
        }
        updateLocalCache(config);
    }

    /**
     * Compares old and new values for listened keys only, then replaces config with a copy of
     * newly. Example: config {a:1, b:"x"}, newly {a:2}, and listeners on a, b and c give {a:2,
     * b:REMOVED_MARKER}; c is absent on both sides and is skipped. With no config yet, newly
     * itself is returned, so every listened key it holds counts as changed.
     */
    private JSONObject diffConfig(Set<String> keys, JSONObject newly) {
        synchronized (lock) {
            if (config == null) {
                config = new JSONObject();
                Utils.copyInto(config, newly);
                return newly;
            }
            JSONObject ret = new JSONObject();
            JSONObject originConfig = config;
            for (String key : keys) {
                Object a = originConfig.opt(key);
                Object b = newly.opt(key);
                if (a == null && b == null) {
                    continue;
                }
                try {
                    //case 1:through oldConfig not have this key, but newConfig has
                    if (a == null) {
                        ret.put(key, b);
                        continue;
                    }
                    //case 2:through oldConfig has this key, but newConfig doesn't have
                    if (b == null) {
                        ret.put(key, REMOVED_MARKER);
                        continue;
                    }
                    //JSONArray or JSONObject
                    if (b instanceof JSONObject || b instanceof JSONArray) {
                        if (a instanceof JSONObject && b instanceof JSONObject
                                || a instanceof JSONArray && b instanceof JSONArray) {
                            if (!b.toString().equals(a.toString())) {
                                ret.put(key, b);
                            }
                        } else {
                            ret.put(key, b);
                        }
                        //case normal
                    } else {
                        // Scalars use equals, so different boxed types such as Integer 1 and Long
                        // 1 count as changed.
                        if (!a.equals(b)) {
                            ret.put(key, b);
                        }
                    }
                } catch (Exception e) {
                    Log.d(name, "diff exp :" + e.toString());
                }
            }
            config = new JSONObject();
            Utils.copyInto(config, newly);
            try {
                Log.d(name, "diff:" + ret.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Runs on the handler thread and calls the API synchronously, so other queued messages wait
     * for it. Non-immediate requests within 20 s of lastSyncTime are dropped. A failed response
     * returns without touching lastSyncTime or failureCount. A successful one updates lastSyncTime
     * even when its body is null or bad JSON, and those two cases then go through backoff.
     */
    private void fetchConfig(boolean immediately) {
        long current = System.currentTimeMillis();
        if (!immediately && current - lastSyncTime < 20 * 1000) {
            Utils.logError(name, "syncConfig failed,too fast for !force ");
            return;
        }
        RApi request = new RApi();
        request.setApi(apiName);
        RResponse response = AtmClient.getInstance().callApi(request);
        if (!response.isSuccess()) {
            Utils.logError(name, "syncConfig failed: " + response.getMessage());
            return;
        }
        lastSyncTime = System.currentTimeMillis();
        String data = response.getData();
        if (data == null) {
            Utils.logError(name, "syncConfig, config is null ");
            backoff(current);
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            Log.d(name, json.toString());
            mergeConfig(json);
            resetBackoff();
        } catch (Exception exp) {
            Utils.logError(name, "syncConfig failed: " + response.getMessage());
            backoff(current);
        }
    }

    private void backoff(long current) {
        if (current <= 2000) {
            failureCount = Math.min(failureCount + 1, MAX_BACKOFF_COUNT);
        } else {
            resetBackoff();
        }
    }


    private void resetBackoff() {
        failureCount = 0;
    }

    private Set<String> listenerKeys() {
        if (listeners == null) {
            return null;
        }
        return listeners.keySet();
    }

    /**
     * Listeners run in registration order on the handler thread. A null value, or a key with no
     * listeners, is ignored.
     */
    private void notifyChanged(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        List<IConfigChangedListener> list = listeners.get(key);
        if (list == null || list.size() == 0) {
            return;
        }
        for (IConfigChangedListener listener : list) {
            listener.onConfigChanged(key, value);
        }
    }


    private void notifyRemoved(String key) {
        if (key == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        List<IConfigChangedListener> list = listeners.get(key);
        if (list == null || list.size() == 0) {
            return;
        }
        for (IConfigChangedListener listener : list) {
            listener.onConfigRemoved(key);
        }
    }


    /**
     * A duplicate registration, judged by equals, is not added again, but onConfigInitialized
     * still runs for it with the current value. That value may be null before any config loads,
     * and the read also queues a sync.
     */
    private void doRegisterListener(String key, IConfigChangedListener listener) {
        if (key == null || listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<>(5);
        }
        List<IConfigChangedListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>(3);
            listeners.put(key, list);
            list.add(listener);
        } else {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        Object obj = getConfigValue(key, false);
        listener.onConfigInitialized(key, obj);
    }

    /**
     * Only the listener leaves the list. The key stays in the map even with an empty list.
     */
    private void doUnregisterListener(String key, IConfigChangedListener listener) {
        if (key == null || listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        List<IConfigChangedListener> list = listeners.get(key);
        if (list == null) {
            return;
        }
        list.remove(listener);
    }

    @Override
    public void forceSync() {
        scheduleSync(true);
    }

    @Override
    public void onStop() {

    }

    /**
     * Pushed config text is parsed on the caller thread and merged on the handler thread, the same
     * way as a fetched response. Unparsable text is logged and dropped.
     */
    @Override
    public void onMessage(String newMessage) {
        try {
            JSONObject json = new JSONObject(newMessage);
            postMerge(json);
        } catch (Exception exp) {
            Utils.logError(name, "onMessage, handle failed: " + exp.toString());
        }
    }


    /**
     * commit writes synchronously on the handler thread. A null config is stored as an empty
     * string, which loadLocalCache reads as no cache.
     */
    private void updateLocalCache(JSONObject config) {
        if (config == null) {
            Log.d(name, "updateLocalCache config is null");
        } else {
            Log.d(name, "updateLocalCache config :" + config.toString());
        }
        preferences.edit().putString("configs", config == null ? "" : config.toString()).commit();
    }

    /**
     * Returns null when nothing is stored or the stored text fails to parse.
     */
    private JSONObject loadLocalCache() {
        String string = preferences.getString("configs", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                return new JSONObject(string);
            } catch (Exception exp) {
            }
        }
        return null;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }
}
