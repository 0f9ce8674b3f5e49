// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.integration.proxy.impl;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Writes the container's log to the Android log. */
public class DefaultLoggerProxyImpl implements RVLogger.Proxy {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
