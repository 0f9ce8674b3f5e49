// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A template event's handler.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbsEventHandler {
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
    }

    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context);
}
