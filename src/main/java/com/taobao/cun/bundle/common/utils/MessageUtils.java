/*
 * Posts a framework message through the bundle platform, delaying it by the system short animation
 * time on Lollipop and later.
 */
package com.taobao.cun.bundle.common.utils;

import android.os.Build;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.network.ThreadPool;

public final class MessageUtils {

    private MessageUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static <T extends Message> void postMessage(final T msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //延迟发消息
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BundlePlatform.postMessage(msg);
                }
            }, CunAppContext.getApplication().getResources().getInteger(android.R.integer.config_shortAnimTime));
        } else {
            // Below Lollipop the message is posted at once from the calling thread.
            BundlePlatform.postMessage(msg);
        }
    }
}
