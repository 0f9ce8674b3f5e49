package com.taobao.cun.bundle.foundation.cunweex.message;

import com.taobao.cun.bundle.framework.Message;

import java.util.Map;

/**
 * A global event for the open Weex and web pages: its name and parameters.
 */
public class CunWeexMessage implements Message {
    private final String event;
    private final Map<String, Object> params;

    public CunWeexMessage(String event, Map<String, Object> params) {
        this.event = event;
        this.params = params;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public int getThreadMode() {
        return MODE_POST_THREAD;
    }
}
