package com.tmall.ighw.configcenter;

import com.tmall.atm.atmopen.AtmClient;
import com.tmall.atm.atmopen.IAtmStatusListener;
import com.tmall.atm.atmopen.IConfigChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config source backed by AtmClient. Wrappers added while AtmClient.getInstance().isConnected() is false are queued in
 * pendingListeners and handed over by the status callback. registeredListeners records every
 * wrapper per key so the same one is never added twice.
 */
class AtmConfig implements IConfig {

    private Map<String, List<IConfigChangedListener>> pendingListeners = new ConcurrentHashMap<>();
    private Map<String, List<IConfigChangedListener>> registeredListeners = new ConcurrentHashMap<>();
    private Map<IConfigListener, IConfigChangedListener> listenerWrappers = new ConcurrentHashMap<>();
    public AtmConfig() {
        // The check and the callback registration hold the lock on AtmClient.getInstance(), the same monitor
        // addListener and removeListener take around their checks.
        synchronized (AtmClient.getInstance()) {
            // not connected yet: hand over the pending listeners once the client is up
            if (!AtmClient.getInstance().isConnected()) {
                AtmClient.getInstance().registerStatusListener(new IAtmStatusListener() {
                    @Override
                    public void onAtmStarted() {
                        flushPendingListeners();
                    }

                    @Override
                    public void onAtmStopped() { }
                });
            }
        }
    }

    /**
     * Passes every queued wrapper to AtmClient.getInstance().addBizConfigListener(key, l), then empties the queue. Runs from
     * the status callback's onAtmStarted().
     */
    private void flushPendingListeners() {
        synchronized (AtmClient.getInstance()) {
            List<IConfigChangedListener> listeners;
            for (String key : pendingListeners.keySet()) {
                listeners = pendingListeners.get(key);
                if (listeners != null && !listeners.isEmpty())
                    for (IConfigChangedListener l : listeners)
                        AtmClient.getInstance().addBizConfigListener(key, l);
            }
            pendingListeners.clear();
        }
    }


    /**
     * Creates the key's list on first use. Returns false, adding nothing, when the same wrapper is
     * already queued for key.
     */
    private boolean addPendingListener(String key, IConfigChangedListener l) {
        List<IConfigChangedListener> listeners = pendingListeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            pendingListeners.put(key, listeners);
        }
        if (listeners.contains(l))
            return false;
        listeners.add(l);
        return true;
    }

    /**
     * Same rule as addPendingListener. A false result is what stops addListener from registering a
     * duplicate.
     */
    private boolean addRegisteredListener(String key, IConfigChangedListener l) {
        List<IConfigChangedListener> listeners = registeredListeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            registeredListeners.put(key, listeners);
        }
        if (listeners.contains(l))
            return false;
        listeners.add(l);
        return true;
    }

    /**
     * Removes l by identity from every key and calls AtmClient.getInstance().removeBizConfigListener(key, l) for each key where it
     * was found.
     */
    private synchronized void removeRegisteredListener(IConfigChangedListener l) {
        List<IConfigChangedListener> listeners;
        for (String key : registeredListeners.keySet()) {
            listeners = registeredListeners.get(key);
            if (listeners == null)
                continue;
            for (IConfigChangedListener listener : listeners) {
                if (listener == l) {
                    AtmClient.getInstance().removeBizConfigListener(key, l);
                    listeners.remove(listener);
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException the ArrayList iterator would throw on its
                    // next step.
                    break;
                }
            }
        }
    }

    private synchronized void removePendingListener(IConfigChangedListener l) {
        List<IConfigChangedListener> listeners;
        for (String key : pendingListeners.keySet()) {
            listeners = pendingListeners.get(key);
            if (listeners == null)
                continue;
            for (IConfigChangedListener listener : listeners) {
                if (listener == l) {
                    listeners.remove(listener);
                    break;
                }
            }
        }
    }

    @Override
    public String getConfig(String key) throws ConfigNotFoundException {
        return AtmClient.getInstance().getBizConfigString(key);
    }

    /**
     * Returns the wrapper stored in listenerWrappers, or else a new one. Its onConfigChanged and
     * onConfigRemoved both notify the listener, and onConfigInitialized is ignored.
     */
    private IConfigChangedListener getChangedListener(IConfigListener listener) {
        IConfigChangedListener _listener = listenerWrappers.get(listener);
        if (_listener == null) listenerWrappers.put(listener, _listener = new IConfigChangedListener() {
            @Override
            public void onConfigChanged(String key, Object value) {
                notifyListener(key, listener);
            }

            @Override
            public void onConfigRemoved(String key) {
                notifyListener(key, listener);
            }

            @Override
            public void onConfigInitialized(String key, Object value) { }
        });
        return _listener;
    }

    /**
     * Re-reads the value through Configuration, so the listener sees the highest-priority source's
     * value. Any Throwable leaves it null.
     */
    private void notifyListener(String key, IConfigListener listener) {
        String value = null;
        try { value = Configuration.getInstance().getConfig(key); } catch (Throwable e) { }
        listener.onConfigChanged(key, value);
    }

    @Override
    public void addListener(String key, IConfigListener listener) {
        IConfigChangedListener _listener = getChangedListener(listener);
        // A wrapper already registered for this key returns here, so it is neither passed to the
        // client nor queued again.
        if (!addRegisteredListener(key, _listener))
            return;
        synchronized (AtmClient.getInstance()) {
            if (AtmClient.getInstance().isConnected()) {
                AtmClient.getInstance().addBizConfigListener(key, _listener);
                return;
            }
            // Reached only when AtmClient.getInstance().isConnected() was false under the lock.
            addPendingListener(key, _listener);
        }
    }

    @Override
    public void removeListener(IConfigListener listener) {
        IConfigChangedListener l = getChangedListener(listener);
        if (l == null)
            return;
        removeRegisteredListener(l);
        synchronized (AtmClient.getInstance()) {
            // Queued entries are dropped only while AtmClient.getInstance().isConnected() is false.
            if (!AtmClient.getInstance().isConnected()) {
                removePendingListener(l);
            }
        }
    }
}
