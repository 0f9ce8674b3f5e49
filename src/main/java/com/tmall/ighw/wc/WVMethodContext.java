/*
 * Extends the WindVane call context with the page URL and a free object slot. requestTime is taken
 * at construction, so calculateDuration returns the milliseconds elapsed since this bridge
 * request's context was built.
 */
package com.tmall.ighw.wc;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallMethodContext;

public class WVMethodContext extends WVCallMethodContext {

    public String url;
    private long requestTime  = SystemClock.elapsedRealtime();
    public Object obj;

    public long calculateDuration() {
        return SystemClock.elapsedRealtime() - requestTime;
    }

    @Override
    public String toString() {
        return "WVMethodContext{" +
                "url='" + url + '\'' +
                ", method=" + method +
                ", objectName='" + objectName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params='" + params + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
