/*
 * Request object for the getPucChargeUrl server call. It carries the API name, version, ecode and
 * session flags, plus a credential in code and its kind in type. Both code and type start as null
 * and are set by the GetPucChargeUrl constructor.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPucChargeUrlRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.cuntaomobileserver.OpenapiClientService.getPucChargeUrl";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * The credential itself: an auth code or an access token, depending on type.
     */
    private String code = null;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String type = null;

    public String getType() { return this.type;}

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The two package-private values the proxy passes as type, "token" or "code", to mark what
     * code holds.
     */
    static final String TYPE_TOKEN = "token";
    static final String TYPE_CODE = "code";
}
