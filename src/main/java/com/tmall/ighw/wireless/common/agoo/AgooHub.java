/*
 * Sends incoming events out to registered listeners on one background thread. Each public or
 * package method only posts a message to a Handler on the hub's own HandlerThread. handleMessage
 * then either changes the state and message listener lists or loops over them, so list changes and
 * notifications happen in the order they were posted and never overlap. AgooMessageService feeds
 * in registration changes and message id/body pairs, and listeners are called on the hub thread.
 */
package com.tmall.ighw.wireless.common.agoo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class AgooHub implements Handler.Callback {
    public static final int STATE_UNREGISTERED = 0;
    public static final int STATE_REGISTERED = 1;

    private static final int MSG_REGISTERED = 0;
    private static final int MSG_UNREGISTERED = 1;
    private static final int MSG_MESSAGE = 2;
    private static final int MSG_ADD_STATE_LISTENER = 3;
    private static final int MSG_REMOVE_STATE_LISTENER = 4;
    private static final int MSG_ADD_MESSAGE_LISTENER = 5;
    private static final int MSG_REMOVE_MESSAGE_LISTENER = 6;

    /**
     * The single instance, and so its thread, is created when the class is initialized, before any
     * caller asks for it.
     */
    private static final AgooHub instance = new AgooHub();
    /**
     * Both are set once in init. Every list change and notification runs on this thread's looper,
     * so the two lists below are never touched from two threads and need no lock.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Created lazily on the first add and null until then, which is why every reader checks for
     * null.
     */
    private List<IAgooStateListener> stateListeners;
    private List<IAgooMessageListener> messageListeners;

    public static AgooHub getInstance() {
        return instance;
    }

    private AgooHub() {
        init();
    }

    private void init() {
        handlerThread = new HandlerThread("AgooHub");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Adds and removes are posted rather than applied at once. A listener that adds or removes
     * itself from inside a callback therefore changes the list only after the current loop over it
     * ends, which avoids a ConcurrentModificationException.
     */
    public void addMessageListener(IAgooMessageListener listener) {
        if (listener != null) {
            handler.obtainMessage(MSG_ADD_MESSAGE_LISTENER, listener).sendToTarget();
        }
    }

    public void removeMessageListener(IAgooMessageListener listener) {
        if (listener != null) {
            handler.obtainMessage(MSG_REMOVE_MESSAGE_LISTENER, listener).sendToTarget();
        }
    }

    public void addStateListener(IAgooStateListener listener) {
        if (listener != null) {
            handler.obtainMessage(MSG_ADD_STATE_LISTENER, listener).sendToTarget();
        }
    }

    public void removeStateListener(IAgooStateListener listener) {
        if (listener != null) {
            handler.obtainMessage(MSG_REMOVE_STATE_LISTENER, listener).sendToTarget();
        }
    }

    /**
     * AgooMessageService calls this package-private entry. A null id or body drops the message,
     * and the pair travels as a two-element array that notifyMessage unpacks.
     */
    void dispatchMessage(String msgId, String msgBody) {
        if (msgId != null &&  msgBody != null) {
            handler.obtainMessage(MSG_MESSAGE, new String[]{msgId, msgBody}).sendToTarget();
        }
    }

    void postRegistrationState(int state) {
        // Any state other than STATE_REGISTERED, for example 5, is posted as MSG_UNREGISTERED.
        handler.obtainMessage(state == STATE_REGISTERED ? MSG_REGISTERED : MSG_UNREGISTERED).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REGISTERED:
                notifyRegistered((String) msg.obj);
                break;
            case MSG_UNREGISTERED:
                notifyUnregistered((String) msg.obj);
                break;
            case MSG_MESSAGE:
                notifyMessage((String[]) msg.obj);
                break;
            case MSG_ADD_STATE_LISTENER:
                handleAddStateListener((IAgooStateListener) msg.obj);
                break;
            case MSG_REMOVE_STATE_LISTENER:
                handleRemoveStateListener((IAgooStateListener) msg.obj);
                break;
            case MSG_ADD_MESSAGE_LISTENER:
                handleAddMessageListener((IAgooMessageListener) msg.obj);
                break;
            case MSG_REMOVE_MESSAGE_LISTENER:
                handleRemoveMessageListener((IAgooMessageListener) msg.obj);
                break;
        }
        // Returns true for every what value, unknown ones included, so the Handler never falls
        // back to its own handleMessage.
        return true;
    }


    private void handleAddStateListener(IAgooStateListener listener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>(3);
        }

        // Adding the same listener twice, judged by its equals, keeps one entry, so it is notified
        // once per event.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    private void handleRemoveStateListener(IAgooStateListener listener) {
        if (stateListeners != null) {
            stateListeners.remove(listener);
        }
    }

    private void handleAddMessageListener(IAgooMessageListener listener) {
        if (messageListeners == null) {
            messageListeners = new ArrayList<>(3);
        }

        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    private void handleRemoveMessageListener(IAgooMessageListener listener) {
        if (messageListeners != null) {
            messageListeners.remove(listener);
        }
    }

    private void notifyRegistered(String deviceId) {
        if (stateListeners != null) {
            // Listeners run one after another on the hub thread, so a slow listener delays the
            // others and every event queued behind it.
            for (IAgooStateListener listener : stateListeners) {
                listener.onRegistered(deviceId);
            }
        }
    }

    private void notifyUnregistered(String deviceId) {
        if (stateListeners != null) {
            for (IAgooStateListener listener : stateListeners) {
                listener.onUnregistered(deviceId);
            }
        }
    }

    private void notifyMessage(String[] msgValues) {
        if (msgValues == null || msgValues.length != 2) {
            return;
        }

        if (messageListeners != null) {
            for (IAgooMessageListener listener : messageListeners) {
                listener.onMessage(msgValues[0], msgValues[1]);
            }
        }
    }
}
