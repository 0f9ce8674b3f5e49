/*
 * Carries one API call through DebugService.replaceMtopApi. The in fields are fixed, and the out
 * fields start equal to them, so a caller can always read the out pair whether or not a rule
 * matched.
 */
package com.taobao.cun.bundle.foundation.debug.bean;

/**
 * A gateway API name and version in, the ones to call out: the same unless a debug replacement
 * applies.
 */
public class ReplaceMtopApiInOutBean {

    private final String apiNameIn;

    private final String apiVersionIn;

    private String newApiNameOut;

    private String newApiVersionOut;

    public ReplaceMtopApiInOutBean(String apiNameIn, String apiVersionIn) {
        this.apiNameIn = apiNameIn;
        this.apiVersionIn = apiVersionIn;
        this.newApiNameOut = apiNameIn;
        this.newApiVersionOut = apiVersionIn;
    }

    public String getApiNameIn() {
        return apiNameIn;
    }

    public String getApiVersionIn() {
        return apiVersionIn;
    }

    public String getNewApiNameOut() {
        return newApiNameOut;
    }

    public String getNewApiVersionOut() {
        return newApiVersionOut;
    }

    /**
     * Name and version change together, so the out pair never mixes a replaced name with the
     * original version.
     */
    public void setNewApiOut(String newApiNameOut, String newApiVersionOut) {
        this.newApiNameOut = newApiNameOut;
        this.newApiVersionOut = newApiVersionOut;
    }
}
