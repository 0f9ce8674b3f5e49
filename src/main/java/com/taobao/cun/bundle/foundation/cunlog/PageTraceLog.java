/*
 * Plain record of one page event whose public fields fastjson serializes into the behavior log;
 * @Keep guards the class against removal or renaming by code shrinking.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * create pageTraceLog Model
 * 
 */
@Keep
@SuppressWarnings("serial")
public class PageTraceLog implements Serializable {
    public String pageName;
    public String pageSpmb;
    /**
     * Epoch milliseconds as a decimal string, as the behavior plugin builds it.
     */
    public String traceTime;
    /**
     * The behavior plugin always sets "pageAppear".
     */
    public String pageStatus;

    public PageTraceLog(String pageName, String pageSpmb, String traceTime, String pageStatus) {
        this.pageName = pageName;
        this.pageSpmb = pageSpmb;
        this.traceTime = traceTime;
        this.pageStatus = pageStatus;
    }
}
