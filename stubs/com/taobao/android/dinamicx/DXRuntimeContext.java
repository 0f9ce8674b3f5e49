// Stand-in for the DinamicX renderer SDK (see README, stand-ins). What an event handler gets with an event.
package com.taobao.android.dinamicx;

import android.content.Context;

public class DXRuntimeContext {
    private final Context context;

    public DXRuntimeContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
