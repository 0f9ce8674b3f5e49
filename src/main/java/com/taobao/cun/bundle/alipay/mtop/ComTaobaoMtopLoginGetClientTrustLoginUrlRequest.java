/*
 * Request object for the trust login URL MTOP API. Besides the API name, the version and the
 * NEED_ECODE and NEED_SESSION flags, both true here, it carries the login target and the redirect
 * URL, each with a getter and setter. GetTrustLoginUrl sets to to alipay and redirectUrl to its
 * caller's value.
 */
package com.taobao.cun.bundle.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取认证登录地址
 */

public class ComTaobaoMtopLoginGetClientTrustLoginUrlRequest implements IMTOPDataObject{

    /**
     * These defaults hold for every request unless a setter replaces them.
     */
    private String API_NAME = "com.taobao.mtop.login.getClientTrustLoginUrl";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * 登录的接入方，枚举值：‘alipay’
     */
    private String to = null;

    /**
     * 跳转地址
     */

    private String redirectUrl = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
