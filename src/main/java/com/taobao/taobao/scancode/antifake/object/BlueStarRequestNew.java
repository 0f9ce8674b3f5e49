/*
 * Request object for the MTOP anti-fake check. It carries the API name, API version and
 * ecode/session flags, plus the scan parameters location, codeType, shortName, productId and
 * version. Each field has a plain getter and setter, and nothing is validated. The scan parameters
 * stay null until they are set.
 */
package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BlueStarRequestNew implements IMTOPDataObject {
    /**
     * Defaults name the new check API at version 1.0; the setters can replace them for a single
     * request.
     */
    private String API_NAME = "com.taobao.antifake.antifakeCheckNew";
    private String VERSION  = "1.0";

    /**
     * By default the call asks for a session but not for an ecode.
     */
    private boolean NEED_ECODE   = false;
    private boolean NEED_SESSION = true;

    private String location    = null;
    private String codeType    = null;
    private String shortName   = null;
    private String productId   = null;
    /**
     * A separate field from VERSION above, with its own getter and setter.
     */
    private String version     = null;

    //getter && setter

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
