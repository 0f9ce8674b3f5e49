/*
 * Handles event id 0 by finishing the activity held in HandlerParam, consuming the event only when
 * that activity is set.
 */
package com.taobao.order.event;

import com.taobao.android.order.kit.event.EventParam;

public class EventPageBack extends AbsOrderSubscriber {

    public EventPageBack(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if (eventId == 0 && p.getAct() != null) {
            p.getAct().finish();
            return true;
        }
        return false;
    }
}
