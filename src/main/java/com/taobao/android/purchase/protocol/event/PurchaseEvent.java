package com.taobao.android.purchase.protocol.event;

import android.content.Context;

import com.taobao.android.trade.event.Event;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * A checkout page event (ids in {@link EventIds}): the page it happened on and the component it is
 * about; the component is the subscribers' param.
 */
public class PurchaseEvent implements Event {

    public Context context;
    public Component component;
    private int eventId;

    public PurchaseEvent(Context context, Component component, int eventId) {
        this.context = context;
        this.component = component;
        this.eventId = eventId;
    }

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public Object getParam() {
        return component;
    }
}
