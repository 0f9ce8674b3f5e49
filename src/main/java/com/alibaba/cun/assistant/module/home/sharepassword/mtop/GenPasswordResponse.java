/*
 * MTOP response wrapper for the password-generation request; getData narrows the return type to
 * GenPasswordData.
 */
package com.alibaba.cun.assistant.module.home.sharepassword.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GenPasswordResponse extends BaseOutDo {

    private GenPasswordData data;

    public void setData(GenPasswordData data) {
        this.data = data;
    }

    @Override
    public GenPasswordData getData() {
        return data;
    }

}
