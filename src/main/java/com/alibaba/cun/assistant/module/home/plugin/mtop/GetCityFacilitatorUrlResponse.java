/*
 * Response wrapper whose getData override returns the typed payload holding the facilitator URL.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetCityFacilitatorUrlResponse extends BaseOutDo {
    private GetCityFacilitatorUrlResponseData data;

    @Override
    public GetCityFacilitatorUrlResponseData getData() {
        return this.data;
    }

    public void setData(GetCityFacilitatorUrlResponseData data) {
        this.data = data;
    }
}
