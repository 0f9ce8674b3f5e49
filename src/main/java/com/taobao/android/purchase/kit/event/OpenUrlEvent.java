package com.taobao.android.purchase.kit.event;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * Asks the page to open a link of a row (terms, rules, a label's link): event
 * {@link EventIds#EVENT_ID_OPEN_URL} with the url.
 */
public class OpenUrlEvent extends PurchaseEvent {

    public String url;

    public OpenUrlEvent(Context context, Component component, String url) {
        super(context, component, EventIds.EVENT_ID_OPEN_URL);
        this.url = url;
    }
}
