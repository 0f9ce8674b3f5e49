/*
 * Payload of the charge URL call. Only url is read by GetPucChargeUrl; the other fields are
 * strings as sent.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPucChargeUrlResponseData implements IMTOPDataObject {
    public String url;
    public String accessToken;
    public String expiresIn;
    public String refreshToken;
    public String reExpiresIn;
    public String alipayUserId;
    public String userId;
}
