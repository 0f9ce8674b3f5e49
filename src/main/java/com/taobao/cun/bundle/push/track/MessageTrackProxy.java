/*
 * Reports that a push message was opened. It wraps the message id in a MessageTrackRequest and
 * runs it through BaseProxy.execute. MessageTrackParam builds that request, and
 * MessageTrackResponse holds the data string of the reply.
 */
package com.taobao.cun.bundle.push.track;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;

import mtopsdk.mtop.domain.BaseOutDo;

public class MessageTrackProxy extends BaseProxy {

    /**
     * 消息打开上报的返回结果
     */
    public static class MessageTrackResponse extends BaseOutDo {

        String data;

        @Override
        public Object getData() {
            return data;
        }

    }

    public static class MessageTrackParam extends Param<MessageTrackResponse> {

        public MessageTrackParam(Message message, String messageId) {
            super(message);
            MessageTrackRequest request = new MessageTrackRequest();
            request.messageId = messageId;
            setRequest(request);
        }
    }

    public void sendMessageOpenTrack(String messageId) {
        // No android.os.Message is supplied, so null is passed to the Param superclass.
        MessageTrackParam param = new MessageTrackParam(null, messageId);
        execute(param);
    }
}
