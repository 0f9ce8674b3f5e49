package com.taobao.browser;

import android.app.Activity;
import android.os.Message;
import android.util.SparseArray;

import com.taobao.browser.internal.IBrowserMessageHandler;
import com.taobao.browser.listener.NetworkStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The browser screen's message handlers registered by id (the bridge's plugins add theirs), and
 * the network listeners of one screen.
 */
public class BrowserController {
    private static final SparseArray<IBrowserMessageHandler> handlers = new SparseArray<>();
    private final List<NetworkStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized void registerMessageHandler(int what, IBrowserMessageHandler handler) {
        handlers.put(what, handler);
    }

    public static synchronized void unregisterMessageHandler(int what) {
        handlers.remove(what);
    }

    /** Hands a message the screen did not handle to the handler registered for its id. */
    public static boolean handleMessage(Activity activity, BrowserHybridWebView webView, Message msg, int what) {
        IBrowserMessageHandler handler;
        synchronized (BrowserController.class) {
            handler = handlers.get(what);
        }
        return handler != null && handler.handleMessage(activity, webView, msg);
    }

    public void addListener(Object listener) {
        if (listener instanceof NetworkStatusListener && !listeners.contains(listener)) {
            listeners.add((NetworkStatusListener) listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void notifyNetworkStatusChanged(int status) {
        for (NetworkStatusListener listener : listeners) {
            listener.onNetworkChanged(status);
        }
    }
}
