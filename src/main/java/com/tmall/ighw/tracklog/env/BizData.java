/*
 * One process-wide instance holds the current user, session, business and page fields. Callers set
 * each field as it changes, and readers fetch the current values through getInstance(). Every
 * field starts as null, so a reader sees null until the matching setter runs.
 */
package com.tmall.ighw.tracklog.env;

/**
 * What the app is doing now, stamped on each track line: the user, session, business and page.
 */
public class BizData {
    /**
     * Built at class load, so getInstance never returns null.
     */
    private static final BizData instance = new BizData();

    private String userId;
    private String sessionId;
    private String bizId;
    private String bizName;
    private String pageUrl;
    private String referPageUrl;

    public static BizData getInstance() { return instance; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getBizId() { return bizId; }

    public void setBizId(String bizId) { this.bizId = bizId; }

    public String getBizName() { return bizName; }

    public void setBizName(String bizName) { this.bizName = bizName; }

    public String getPageUrl() { return pageUrl; }

    public void setPageUrl(String pageUrl) { this.pageUrl = pageUrl; }

    public String getReferPageUrl() { return referPageUrl; }

    public void setReferPageUrl(String referPageUrl) { this.referPageUrl = referPageUrl; }
}
