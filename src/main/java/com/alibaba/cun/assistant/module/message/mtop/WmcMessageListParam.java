/*
 * Builds a message list request for one message type, with its direction flag and starting id. It
 * then wraps the request as a proxy parameter bound to the given Android Message.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;

public class WmcMessageListParam extends BaseProxy.Param<WmcMessageListResponse> {
    public WmcMessageListParam(Message message, String type, boolean isOld, String fromId) {
        super(message);

        WmcMessageListRequest request = new WmcMessageListRequest();
        request.messageTypeId = type;
        request.isOld = isOld;
        request.fromId = fromId;
        setRequest(request);
    }
}
