/*
 * Response type for the trust login URL call; getData overrides BaseOutDo to return the typed data
 * object that GetTrustLoginUrl reads trustLoginUrl from.
 */
package com.taobao.cun.bundle.alipay.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginGetClientTrustLoginUrlResponse extends BaseOutDo  {

    private ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData data;

    @Override
    public ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData getData() {
        return this.data;
    }

    public void setData(ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData data) {
        this.data = data;
    }
}
