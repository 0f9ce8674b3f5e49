/*
 * Response wrapper whose getData override returns the typed payload with the charge URL and token
 * fields.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetPucChargeUrlResponse extends BaseOutDo {
    private GetPucChargeUrlResponseData data;

    @Override
    public GetPucChargeUrlResponseData getData() {
        return this.data;
    }

    public void setData(GetPucChargeUrlResponseData data) {
        this.data = data;
    }
}
