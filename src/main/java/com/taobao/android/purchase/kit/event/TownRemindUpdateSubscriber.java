/*
 * Unblocks the order on the event's TownRemindComponent and opens the address editor through an
 * injected NavigateProtocol, so the address can be changed from the reminder.
 */
package com.taobao.android.purchase.kit.event;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

/**
 * 更新改地址的回调事件
 * <p/>
 */
public class TownRemindUpdateSubscriber extends AbsSubscriber {
    /**
     * This field is filled by InjectEngine.inject in the constructor and resolved through get()
     * each time it is used.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public TownRemindUpdateSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // When no navigator is available, the component is left untouched, and the event still
        // reports SUCCESS.
        if (navigator.get() != null) {
            TownRemindComponent component = (TownRemindComponent) event.component;
            component.setBlockOrder(false);
            // The value 16 is passed through to openAddressEditor unchanged.
            navigator.get().openAddressEditor(event.context, component, 16);
        }
        return EventResult.SUCCESS;
    }
}
