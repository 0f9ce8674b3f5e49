package com.taobao.cun.bundle.foundation.debug.bean;

/**
 * An API name and version in, and the ones to call out; out starts equal to in.
 */
public class ReplaceMtopApiInOutBean {

    protected String newApiNameOut;
    protected String newApiVersionOut;

    public ReplaceMtopApiInOutBean(String apiNameIn, String apiVersionIn) {
        this.newApiNameOut = apiNameIn;
        this.newApiVersionOut = apiVersionIn;
    }

    public String getNewApiNameOut() {
        return newApiNameOut;
    }

    public String getNewApiVersionOut() {
        return newApiVersionOut;
    }
}
