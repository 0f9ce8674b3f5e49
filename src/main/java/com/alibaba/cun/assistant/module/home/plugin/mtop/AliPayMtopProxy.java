/*
 * Builds and runs three server calls that fetch URLs from the same client service. Each method
 * wraps the caller's Message in a matching Param subclass, passes it to the inherited execute, and
 * returns that same Param. The caller reads the URL from the Param's public field, which the Param
 * fills in its executeOver.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;

public class AliPayMtopProxy extends BaseProxy{
    public Param getCityFacilitatorUrl(Message msg) {
        GetCityFacilitatorUrl param = new GetCityFacilitatorUrl(msg);
        execute(param);
        return param;
    }

    public Param getAppAuthCodeUrl(Message msg) {
        GetAppAuthCodeUrl param = new GetAppAuthCodeUrl(msg);
        execute(param);
        return param;
    }

    /**
     * The two charge-URL methods build the same request and differ only in the type constant sent
     * with the credential: TYPE_CODE here for an auth code, TYPE_TOKEN below for an access token.
     */
    public Param getPucChargeUrlByCode(String authCode, Message msg) {
        GetPucChargeUrl param = new GetPucChargeUrl(authCode, GetPucChargeUrlRequest.TYPE_CODE, msg);
        execute(param);
        return param;
    }

    public Param getPucChargeUrlByToken(String accessToken, Message msg) {
        GetPucChargeUrl param = new GetPucChargeUrl(accessToken, GetPucChargeUrlRequest.TYPE_TOKEN, msg);
        execute(param);
        return param;
    }
}
