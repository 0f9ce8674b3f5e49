package com.taobao.order.common;

import android.app.Activity;
import android.os.Handler;

/**
 * Registers a page's order-event subscribers in the event center of its namespace.
 */
public interface IEventRegister {
    void init(String namespace, Activity act, IActivityHelper actHelper);

    void registerNormalEvent();

    void registerSpecialEvent(Handler handler, int eventType);

    void onDestroy();
}
