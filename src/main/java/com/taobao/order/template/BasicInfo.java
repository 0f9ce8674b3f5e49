package com.taobao.order.template;

/**
 * One entry of a template (a tab, an operation button, an outer URL): its code, its text and the
 * event it triggers, and what the engine notes while running it.
 */
public class BasicInfo {

    public String code;

    public String text;

    public String eventId;

    public String nextEventId;

    public boolean highlight;

    public boolean isDoAny;
}
