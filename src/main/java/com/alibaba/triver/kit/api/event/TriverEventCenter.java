/*
 * Process-wide publish/subscribe hub that keeps listeners per event type string. sendEvent hands
 * each event to every listener of its type, either on the main looper or on a private background
 * HandlerThread. All state is static: init creates it and destroyed tears it down, and
 * registerEeventListener and sendEvent call init themselves when needed. Listener exceptions are
 * logged and swallowed, and the value onEvent returns is ignored.
 */
package com.alibaba.triver.kit.api.event;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TriverEventCenter {

    private static Handler mUIHandler;
    private static HandlerThread mBackgroundThread;
    private static Handler mBackgroundHandler;

    /**
     * Keyed by Event.getType(). Each set rejects duplicate listeners, and copy-on-write iteration
     * lets sendEvent loop over a snapshot while listeners are added or removed.
     */
    private static Map<String, CopyOnWriteArraySet<EventListener>> eventListenerMap;

    /**
     * volatile so that the unsynchronized checks in the public methods see the flag set by the
     * synchronized init and destroyed.
     */
    private static volatile boolean inited = false;

    /**
     * synchronized together with the inited check, so repeated or concurrent calls create the
     * handlers, thread and map only once.
     */
    public synchronized static void init() {
        if (inited) {
            return;
        }
        mUIHandler = new Handler(Looper.getMainLooper());
        mBackgroundThread = new HandlerThread("TriverEventCenter-BG");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());

        eventListenerMap = new ConcurrentHashMap<>();

        inited = true;
    }

    public synchronized static void destroyed() {
        if (!inited) {
            return;
        }
        try {
            // Pending deliveries are discarded before the thread quits. quitSafely exists only
            // from API 18, so older devices use quit.
            mBackgroundHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundThread.quitSafely();
            } else {
                mBackgroundThread.quit();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        mBackgroundHandler = null;
        mBackgroundThread = null;
        try {
            mUIHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        mUIHandler = null;

        eventListenerMap.clear();
        eventListenerMap = null;

        inited = false;
    }

    /**
     * Only the type of the passed event is used, as the map key. Returns false for a null event,
     * type or listener, or when the listener is already registered for that type.
     */
    public static boolean registerEeventListener(Event event, EventListener eventListener) {
        if (!inited) {
            init();
        }
        if (event == null || event.getType() == null) {
            return false;
        }
        if (eventListener == null) {
            return false;
        }
        if (!eventListenerMap.containsKey(event.getType())) {
            CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
            listeners.add(eventListener);
            eventListenerMap.put(event.getType(), listeners);
            return true;
        }
        CopyOnWriteArraySet<EventListener> listeners = eventListenerMap.get(event.getType());
        if (listeners.contains(eventListener)) {
            return false;
        }
        listeners.add(eventListener);
        return true;
    }

    public static void removeEventListener(String eventType, EventListener eventListener) {
        if (!inited) {
            return;
        }
        if (eventType == null) {
            return;
        }
        CopyOnWriteArraySet<EventListener> listeners = eventListenerMap.get(eventType);
        if (listeners == null) {
            return;
        }
        listeners.remove(eventListener);
    }

    /**
     * When the center is not yet initialized, this call only runs init and returns, so that first
     * event reaches no listener.
     */
    public static void sendEvent(Event event) {
        if (!inited) {
            init();
            return;
        }
        if (event == null || event.getType() == null) {
            return;
        }
        if (!eventListenerMap.containsKey(event.getType())) {
            return;
        }
        CopyOnWriteArraySet<EventListener> listeners = eventListenerMap.get(event.getType());
        // The listener's own thread mode is consulted only for null, which forces background
        // delivery; otherwise the event's mode decides. Example: a UI_THREAD event sent from a
        // worker thread is posted to the main looper, while the same event sent from the main
        // thread runs inline before sendEvent returns.
        for (final EventListener eventListener : listeners) {
            if (eventListener.getThreadMode() == null) {
                postToBackgroundThread(eventListener, event);
            } else if (ThreadMode.UI_THREAD.equals(event.getThreadMode())) {
                if (mUIHandler.getLooper().getThread() == Thread.currentThread()) {
                    try {
                        eventListener.onEvent(event);
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                } else {
                    postToUIThread(eventListener, event);
                }
            } else if (ThreadMode.UI_POSTING.equals(event.getThreadMode())) {
                postToUIThread(eventListener, event);
            } else {
                // Reached for BACKGROUND and for a null event mode, such as events built by
                // SimpleEvent.obtain(type).
                postToBackgroundThread(eventListener, event);
            }
        }
    }

    private static void postToUIThread(final EventListener listener, final Event event) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        });
    }

    private static void postToBackgroundThread(final EventListener listener, final Event event) {
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        });
    }

}
