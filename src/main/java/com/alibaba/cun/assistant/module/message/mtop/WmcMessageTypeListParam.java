/*
 * Wraps a new message type list request as a proxy parameter bound to the given Android Message.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;

public class WmcMessageTypeListParam extends BaseProxy.Param<WmcMessageTypeListResponse> {
    public WmcMessageTypeListParam(Message message) {
        super(message);
        setRequest(new WmcMessageTypeListRequest());
    }
}
