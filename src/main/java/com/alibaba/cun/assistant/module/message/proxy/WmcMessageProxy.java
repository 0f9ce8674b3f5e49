package com.alibaba.cun.assistant.module.message.proxy;

import android.os.Message;

import com.alibaba.cun.assistant.module.message.mtop.WmcMessageListParam;
import com.taobao.cun.network.BaseProxy;

/**
 * Loads a page of transaction messages; the result comes back in the given handler message.
 */
public class WmcMessageProxy extends BaseProxy {

    public WmcMessageListParam getMessageList(Message message, String type, boolean isOld, String fromId) {
        WmcMessageListParam param = new WmcMessageListParam(message, type, isOld, fromId);
        execute(param);
        return param;
    }
}
