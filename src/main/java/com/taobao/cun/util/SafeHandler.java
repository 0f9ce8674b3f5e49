package com.taobao.cun.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its callback (usually the screen) weakly, and that a screen
 * destroys when it closes: its pending messages go and later ones are dropped.
 */
public class SafeHandler extends Handler {
    private WeakReference<Handler.Callback> callback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback c = callback == null ? null : callback.get();
        if (c != null) {
            c.handleMessage(msg);
        }
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
        callback = null;
    }
}
