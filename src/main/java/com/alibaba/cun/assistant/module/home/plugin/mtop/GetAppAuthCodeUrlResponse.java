/*
 * Response wrapper whose getData override returns the typed payload holding the auth-code URL.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAppAuthCodeUrlResponse extends BaseOutDo {
    private GetAppAuthCodeUrlResponseData data;

    @Override
    public GetAppAuthCodeUrlResponseData getData() {
        return this.data;
    }

    public void setData(GetAppAuthCodeUrlResponseData data) {
        this.data = data;
    }
}
