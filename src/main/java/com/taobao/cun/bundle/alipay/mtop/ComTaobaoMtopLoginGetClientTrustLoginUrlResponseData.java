/*
 * Payload holding the trust login URL that GetTrustLoginUrl copies out.
 */
package com.taobao.cun.bundle.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData implements IMTOPDataObject {

    public String trustLoginUrl;
}
