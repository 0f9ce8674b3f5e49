/*
 * Handles event id 11 by opening the logistics page for the main order id and seller id, then sets
 * a "logisticsholder" tracking code with the order id. It restates the base class's main-thread
 * delivery.
 */
package com.taobao.order.event;

import android.text.TextUtils;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.order.helper.NavigateHelper;

public class EventLogistic extends AbsOrderSubscriber {

    public EventLogistic(HandlerParam param) {
        super(param);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if(eventId == 11){
            String mainOrderId = eventParam.getStorageComponent() == null ? ""
                    : eventParam.getStorageComponent().getMainOrderId();
            // With no storage component or an empty main order id, nothing opens, no code is set
            // and false is returned.
            if(TextUtils.isEmpty(mainOrderId)){
                return false;
            }

            NavigateHelper.navigate2Logistic(p.getAct(), mainOrderId, eventParam.getStorageComponent().getSellerId());

            // mainOrderId is non-empty here, so the empty-string branch is never taken.
            String _code[] = {"logisticsholder","orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
            setCode(_code);
            return true;
        }
        return false;
    }
}
