/*
 * Handles event id 6 by handing the event's BasicInfo, storage component and component index to
 * the order engine with a DefaultOpCallback, then sets a tracking code of the info code and main
 * order id.
 */
package com.taobao.order.event;

import android.text.TextUtils;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.order.OrderEngine;
import com.taobao.order.helper.DefaultOpCallback;
import com.taobao.order.template.BasicInfo;

/**
 * 宝贝操作
 * @Description
 * <br>
 */
public class EventItem extends AbsOrderSubscriber {


    public EventItem(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if(6 == eventId){
            BasicInfo info = eventParam.getBasicInfo();
            // Without BasicInfo nothing is triggered and no new code is set, yet the event is
            // still consumed.
            if(info != null) {
                // eventParam.getComponent() must be non-null here, since its index is read.
                OrderEngine.getInstance().triggerEvent(p.getAct(), info, null,
                        eventParam.getStorageComponent(), eventParam.getComponent().getIndex(),
                        new DefaultOpCallback(p.getAct(), p.getActHelper()));

                String mainOrderId = eventParam.getStorageComponent() == null ? "" : eventParam.getStorageComponent()
                        .getMainOrderId();
                String _code[] = {info.code, "orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
                setCode(_code);
            }
            return true;
        }
        return false;
    }
}
