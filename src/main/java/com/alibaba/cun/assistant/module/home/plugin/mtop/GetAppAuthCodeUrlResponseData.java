/*
 * Payload carrying the auth-code URL as result.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAppAuthCodeUrlResponseData implements IMTOPDataObject {
    public String result;
}
