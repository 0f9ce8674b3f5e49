/*
 * Opens an InstallmentPickerPanel on the event's activity for the event's component, and reports
 * success as soon as the panel is shown, before any choice is made.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.InstallmentPickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

public class SelectInstallmentSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);

        // Both casts assume the event carries an InstallmentPickerComponent and an Activity
        // context; other types throw ClassCastException here.
        InstallmentPickerComponent component = (InstallmentPickerComponent) event.component;
        final Activity activity = (Activity) event.context;
        new InstallmentPickerPanel(activity).show(component);
        return EventResult.SUCCESS;
    }
}
