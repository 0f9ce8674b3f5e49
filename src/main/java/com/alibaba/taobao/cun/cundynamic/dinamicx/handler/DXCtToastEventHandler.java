/*
 * Shows the first event argument as a short Toast when it is a String; other arguments are
 * ignored.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.handler;

import android.widget.Toast;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCtToastEventHandler extends DXAbsEventHandler {
    /**
     * Key under which CunDinamicXView registers this handler with its engine.
     */
    static public final long DX_EVENT_CTTOAST = 4731311119671791721l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // The type checks are inside the try as well, so an empty args array is also absorbed and
        // only printed.
        try {
            if (args != null && args[0] != null && args[0] instanceof String) {
                Toast.makeText(context.getContext(), (String) args[0], Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
