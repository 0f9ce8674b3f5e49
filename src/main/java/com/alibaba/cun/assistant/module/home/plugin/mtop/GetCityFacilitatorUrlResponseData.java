/*
 * Payload carrying the facilitator URL as result.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCityFacilitatorUrlResponseData implements IMTOPDataObject {
    public String result;
}
