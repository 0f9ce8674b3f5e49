/*
 * Base for order event subscribers. handleEvent passes any event carrying an EventParam to the
 * subclass's onClickHandlerInternal together with the shared HandlerParam. It then reports the
 * tracking code the subclass may have set through setCode, and delivery is on the main thread.
 */
package com.taobao.order.event;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.order.utils.OrderProfiler;

public abstract class AbsOrderSubscriber implements EventSubscriber {

    private HandlerParam mHandlerParam;

    /**
     * Null until a subclass calls setCode; it persists across events and is reported after each
     * one.
     */
    private String[] mCode = null;

    public AbsOrderSubscriber(HandlerParam param) {
        mHandlerParam = param;
    }

    @Override
    public final EventResult handleEvent(Event event) {
        if (event != null && event.getParam() instanceof EventParam && mHandlerParam != null) {
            onClickHandlerInternal(event.getEventId(), (EventParam)event.getParam(), mHandlerParam);
        }

        if(getEventCode() != null){
            OrderProfiler.onClick(getEventCode());
        }

        return null;
    }

    protected abstract boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p);

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }


    protected String[] getEventCode(){
        return mCode;
    }

    protected void setCode(String[] code){
        mCode = code;
    }
}
