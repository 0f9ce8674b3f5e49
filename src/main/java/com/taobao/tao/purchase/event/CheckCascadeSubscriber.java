/*
 * Toggles a cascade component open or closed each time its event fires, then asks the activity's
 * view builder to reload so the new state is drawn.
 */
package com.taobao.tao.purchase.event;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;

public class CheckCascadeSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {

        CascadeComponent component = (CascadeComponent) event.component;

        // The branch flips on isExpand, so every event reverses the last state.
        if (!component.isExpand()) {
            component.unfold();
        } else {
            component.fold();
        }

        ((PurchaseCoreActivity)event.context).viewBuilder.reloadData(true);

        return EventResult.SUCCESS;
    }
}
