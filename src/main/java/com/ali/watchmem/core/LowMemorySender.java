/*
 * Turns a low-memory level into an in-process local broadcast. The action string depends on the
 * memory type, and the level name travels as an extra.
 */
package com.ali.watchmem.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.watchmem.global.Global;

/**
 * This is the communication interface to sending JAVA or NATIVE low memory event.
 */
public class LowMemorySender {

    private static final String JAVA_ACTION = "com.taobao.taobao.JAVA_LOW_MEMORY_ACTION";
    private static final String NATIVE_ACTION = "com.taobao.taobao.NATIVE_LOW_MEMORY_ACTION";
    private static final String LEVEL_KEY = "level";

    /**
     * Any type other than "java", including null, falls back to the native action, because equals
     * is called on the literal.
     */
    public static void sendLowMemoryEvent(String action, WatchmemLevel level) {
        if ("java".equals(action)) {
            sendBroadcast(JAVA_ACTION, level);
        } else if ("native".equals(action)) {
            sendBroadcast(NATIVE_ACTION, level);
        } else {
            sendBroadcast(NATIVE_ACTION, level);
        }
    }

    /**
     * sendBroadcastSync delivers to registered receivers before it returns, so receivers run on
     * the thread that dispatched the level.
     */
    private static void sendBroadcast(String action, WatchmemLevel level) {
        Context context = Global.getInstance().getContext();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(action);
        intent.putExtra(LEVEL_KEY, level.toString());
        broadcastManager.sendBroadcastSync(intent);
    }
}
