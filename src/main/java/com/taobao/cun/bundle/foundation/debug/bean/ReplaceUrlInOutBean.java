package com.taobao.cun.bundle.foundation.debug.bean;

/**
 * A page URL in, the URL to open out: the same URL unless a debug replacement applies.
 */
public class ReplaceUrlInOutBean {

    private final String originUrlIn;

    private String newUrlOut;

    public ReplaceUrlInOutBean(String originUrlIn) {
        this.originUrlIn = originUrlIn;
        this.newUrlOut = originUrlIn;
    }

    public String getOriginUrlIn() {
        return originUrlIn;
    }

    public String getNewUrlOut() {
        return newUrlOut;
    }

    public void setNewUrlOut(String newUrlOut) {
        this.newUrlOut = newUrlOut;
    }
}
