package com.taobao.cun.bundle.foundation.debug.bean;

/**
 * A page URL in, and the one to open out; out starts equal to in.
 */
public class ReplaceUrlInOutBean {

    protected String newUrlOut;

    public ReplaceUrlInOutBean(String urlIn) {
        this.newUrlOut = urlIn;
    }

    public String getNewUrlOut() {
        return newUrlOut;
    }
}
