/*
 * Consumes event id 7 without acting on it or setting a tracking code; any other id returns false.
 */
package com.taobao.order.event;

import com.taobao.android.order.kit.event.EventParam;

public class EventItemService extends AbsOrderSubscriber{


    public EventItemService(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if(eventId == 7){
            return true;
        }
        return false;
    }
}
