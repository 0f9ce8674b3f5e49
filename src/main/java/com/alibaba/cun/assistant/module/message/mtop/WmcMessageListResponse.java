/*
 * MTOP response wrapper exposing the message list data through an overridden getter and a setter.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WmcMessageListResponse extends BaseOutDo {

    private WmcMessageListData data;

    @Override
    public WmcMessageListData getData() {
        return this.data;
    }

    public void setData(WmcMessageListData data) {
        this.data = data;
    }

}
