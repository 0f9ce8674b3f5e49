/*
 * Base subscriber for purchase events that runs on the main thread; its default handling only
 * reports the event to the profiler with no extra parameters and returns no result, so subclasses
 * override it to react.
 */
package com.taobao.android.purchase.protocol.event;

import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

public abstract class AbsSubscriber implements EventSubscriber<PurchaseEvent> {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        ProfileWrapper.commitEvent(event, null);
        return null;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
