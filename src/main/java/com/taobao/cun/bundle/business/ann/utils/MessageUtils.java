/*
 * Delivers a bundle Message through BundlePlatform.postMessage. On API 21 and above it goes out as
 * a main-thread task after a delay; on older versions it is posted straight from the calling
 * thread.
 */
package com.taobao.cun.bundle.business.ann.utils;

import android.os.Build;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.network.ThreadPool;

public final class MessageUtils {

    /**
     * Throws instead of staying empty, so even a reflective instantiation fails; the class only
     * offers static helpers.
     */
    private MessageUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static <T extends Message> void postMessage(final T msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // post on the main thread, delayed by the system short animation time
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BundlePlatform.postMessage(msg);
                }
            }, CunAppContext.getApplication().getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        } else {
            BundlePlatform.postMessage(msg);
        }
    }
}
