/*
 * Response type for the doSignature call; getData overrides the BaseOutDo method to return the
 * typed data that AlipaySign reads result from.
 */
package com.taobao.cun.bundle.alipay.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CuntaomobileserverOpenapiClientServiceDoSignatureResponse extends BaseOutDo  {

    private CuntaomobileserverOpenapiClientServiceDoSignatureResponseData data;

    @Override
    public CuntaomobileserverOpenapiClientServiceDoSignatureResponseData getData() {
        return this.data;
    }

    public void setData(CuntaomobileserverOpenapiClientServiceDoSignatureResponseData data) {
        this.data = data;
    }
}
