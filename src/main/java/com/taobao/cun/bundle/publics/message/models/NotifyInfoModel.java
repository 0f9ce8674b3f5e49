/*
 * A serializable holder for one push notice: the reader fills each field through its setter, and
 * the class gives getters only for the title, the message type and the route URL.
 */
package com.taobao.cun.bundle.publics.message.models;

import java.io.Serializable;

/**
 * A push notice as NotifyServiceImpl reads it from the message body.
 */
public class NotifyInfoModel implements Serializable {

    private String ttMsgId;

    /**
     * Stays 0 when the body sets no send time, since a primitive long cannot be null.
     */
    private long sendTime;

    private String cover;

    private String title;

    private String text;

    private String msgType;

    private String routeUrl;

    private String sender;

    private String action;

    public void setTtMsgId(String ttMsgId) {
        this.ttMsgId = ttMsgId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Returned as set, with no check; null when the notice carried no route.
     */
    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
