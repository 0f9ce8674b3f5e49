/*
 * Opens a ShipDatePickerPanel on the event's activity for the event's component, and reports
 * success right after showing it, before the user picks a date.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.ShipDatePickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

public class ShipDatePickerSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // Both casts assume a ShipDatePickerComponent and an Activity context; other types throw
        // ClassCastException here.
        ShipDatePickerComponent component = (ShipDatePickerComponent) event.component;
        final Activity activity = (Activity) event.context;
        new ShipDatePickerPanel(activity).show(component);
        return EventResult.SUCCESS;
    }

}
