/*
 * Mutable holder for one analytics event: category and action, an integer event id, three
 * free-form string arguments and a map of extra arguments. Handlers read it after UtFilter has
 * matched it on category, action and event id.
 */
package com.tmall.ighw.logger.ut;

import java.util.Map;

public class UTInfo {
    private String category;
    private String action;
    private int eventId;
    private String arg1;
    private String arg2;
    private String arg3;
    /**
     * The setter keeps the given map by reference; handlers later turn its values into strings or
     * copy them into JSON.
     */
    private Map<String, ?> args;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public Map<String, ?> getArgs() {
        return args;
    }

    public void setArgs(Map<String, ?> args) {
        this.args = args;
    }
}
