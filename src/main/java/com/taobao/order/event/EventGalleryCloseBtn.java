package com.taobao.order.event;

import android.os.Handler;
import android.os.Message;

import com.taobao.android.order.kit.event.EventParam;

/**
 * For event id 15 whose extra params contain an "orderCell" key, sends an empty Message with arg1
 * 15 to the given Handler.
 */
public class EventGalleryCloseBtn extends AbsOrderSubscriber{

    private Handler mHandler;

    public EventGalleryCloseBtn(HandlerParam param,  Handler handler){
        super(param);
        mHandler = handler;
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if (eventId == 15  &&
                eventParam.getExtraParams() != null && eventParam.getExtraParams().containsKey("orderCell")) {
            Message message = new Message();
            message.arg1 = 15;
            mHandler.sendMessage(message);
        }
        // Returns true for any event id, whether or not a message was sent.
        return true;
    }


}
