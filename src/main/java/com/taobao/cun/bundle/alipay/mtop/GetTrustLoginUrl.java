/*
 * Wraps the trust login URL MTOP call. The constructor builds a request aimed at alipay with the
 * caller's redirect URL. executeOver copies the returned URL into the public trustLoginUrl field,
 * but only for a SUCCESS response with data.
 */
package com.taobao.cun.bundle.alipay.mtop;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;

public class GetTrustLoginUrl extends BaseProxy.Param<ComTaobaoMtopLoginGetClientTrustLoginUrlResponse> {

    public String trustLoginUrl;

    public GetTrustLoginUrl(Message mMessage, String redirectUrl) {
        super(mMessage);
        ComTaobaoMtopLoginGetClientTrustLoginUrlRequest mtopRequest = new ComTaobaoMtopLoginGetClientTrustLoginUrlRequest();
        mtopRequest.setTo("alipay");
        mtopRequest.setRedirectUrl(redirectUrl);
        setRequest(mtopRequest);
    }

    /**
     * On a failed call or a response without data, trustLoginUrl keeps its null default.
     */
    @Override
    public void executeOver() {
        if (getType() != BaseProxy.ResponseType.SUCCESS) {
            return;
        }

        ComTaobaoMtopLoginGetClientTrustLoginUrlResponse response = getResponse();
        if (response != null) {
            ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData data = response.getData();
            if (data != null) {
                trustLoginUrl = data.trustLoginUrl;
            }
        }
    }
}
