/*
 * Confirms a town reminder on the event's TownRemindComponent by unblocking the order and flagging
 * the town to be saved, with no panel or navigation involved.
 */
package com.taobao.android.purchase.kit.event;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

public class TownRemindConfirmSubscriber extends AbsSubscriber {
    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        TownRemindComponent component = (TownRemindComponent) event.component;
        component.setBlockOrder(false);
        component.setNeedSaveTown(true);
        return EventResult.SUCCESS;
    }
}
