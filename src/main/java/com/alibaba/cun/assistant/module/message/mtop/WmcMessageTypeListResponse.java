/*
 * MTOP response wrapper for the message type list data, read through the overridden getData and
 * written by setData.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WmcMessageTypeListResponse extends BaseOutDo {

    private WmcMessageTypeListData data;

    @Override
    public WmcMessageTypeListData getData() {
        return this.data;
    }

    public void setData(WmcMessageTypeListData data) {
        this.data = data;
    }

}
