/*
 * Stand-in for the outside common library's service proxy (com.alibaba.android.common): a
 * lookup of services by name with an application context. Only what the app calls.
 */
package com.alibaba.android.common;

import android.content.Context;

public interface ServiceProxy {
    Object getService(String name);

    Context getApplicationContext();
}
