/*
 * MTOP response wrapper for the item spread URL request; getData narrows the return type to
 * GoodPasswordData.
 */
package com.alibaba.cun.assistant.module.home.sharepassword.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodPasswordResponse extends BaseOutDo {

    @Override
    public GoodPasswordData getData() {
        return data;
    }

    public void setData(GoodPasswordData data) {
        this.data = data;
    }

    private GoodPasswordData data;
}
