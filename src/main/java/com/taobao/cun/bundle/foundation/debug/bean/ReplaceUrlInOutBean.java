package com.taobao.cun.bundle.foundation.debug.bean;

/**
 * A URL handed to DebugService.replaceUrl, and the URL to open instead; unchanged unless the
 * service replaces it.
 */
public class ReplaceUrlInOutBean {
    private final String urlIn;
    private String newUrlOut;

    public ReplaceUrlInOutBean(String urlIn) {
        this.urlIn = urlIn;
        this.newUrlOut = urlIn;
    }

    public String getUrlIn() {
        return urlIn;
    }

    public String getNewUrlOut() {
        return newUrlOut;
    }

    public void setNewUrlOut(String newUrlOut) {
        this.newUrlOut = newUrlOut;
    }
}
