/*
 * Forwards the checkbox event, id 12, to an Android Handler as a Message with arg1 12 and a bundle
 * holding the "isChecked" string.
 */
package com.taobao.order.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taobao.android.order.kit.event.EventParam;

/**
 * @Description 复选框事件
 * <br>
 */
public class EventCheckBox extends AbsOrderSubscriber {

    private Handler mHandler;


    public EventCheckBox(HandlerParam param, Handler handler) {
        super(param);
        mHandler = handler;
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        // Without a handler the event is not consumed and nothing is sent.
        if(eventId == 12  && mHandler != null){
            String isChecked = "";
            if (eventParam.getExtraParams() != null) {
                // isChecked stays "" when there are no extra params; when extras exist but lack
                // the key it becomes null.
                isChecked = (String)eventParam.getExtraParams().get("isChecked");
            }

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("isChecked", isChecked);
            message.setData(bundle);
            message.arg1 = 12;
            mHandler.sendMessage(message);
            return true;
        }
        return false;
    }
}
