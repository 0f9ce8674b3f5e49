/*
 * Response envelope for the parse request; getData exposes its public data payload.
 */
package com.taobao.cun.service.qrcode.proxy.mtops;

import mtopsdk.mtop.domain.BaseOutDo;

public class ParseCodeResponse extends BaseOutDo {

    public ParseCodeResponseData data;

    @Override
    public ParseCodeResponseData getData() {
        return data;
    }
}
