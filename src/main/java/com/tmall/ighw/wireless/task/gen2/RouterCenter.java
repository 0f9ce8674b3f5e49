/*
 * Holds one synchronized static router initializer with an empty body.
 */
package com.tmall.ighw.wireless.task.gen2;

import android.content.Context;

class RouterCenter {
    public synchronized static void initRouter(Context context) {
    }
}
