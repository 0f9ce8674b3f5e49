/*
 * Opens a GiftPickerPanel on the event's activity for the event's component, and reports success
 * as soon as the panel is shown, without waiting for the user to choose.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.GiftPickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;

public class SelectGiftSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // Both casts assume the event carries an ActivityComponent and an Activity context; any
        // other type throws ClassCastException here.
        ActivityComponent activityComponent = (ActivityComponent) event.component;
        final Activity activity = (Activity) event.context;
        new GiftPickerPanel(activity).show(activityComponent);
        return EventResult.SUCCESS;
    }
}
