/*
 * Hint base whose post runs the given work on the main thread through a main-looper Handler.
 */
package com.tmall.ighw.wireless.common.notification.hint;

import android.os.Handler;
import android.os.Looper;

public abstract class AbsUIHint extends AbsHint {

    protected Handler handler = new Handler(Looper.getMainLooper());

    protected void post(Runnable r) {
        handler.post(r);
    }
}
