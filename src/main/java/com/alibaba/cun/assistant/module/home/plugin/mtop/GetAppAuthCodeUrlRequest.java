/*
 * Request object for the getAppAuthCodeUrl server call. The API name, version, the two flags and
 * appId are plain instance fields with getters and setters. Each new instance starts with the
 * defaults below, and callers can change them per request.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAppAuthCodeUrlRequest implements IMTOPDataObject {
    /**
     * Default API name and version "1.0". No ecode is required, but a logged-in session is, per
     * the two flags below.
     */
    private String API_NAME = "mtop.cuntaomobileserver.OpenapiClientService.getAppAuthCodeUrl";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String appId = null;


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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
