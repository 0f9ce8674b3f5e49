/*
 * Turns an event entry's "type" string into the matching BaseEvent subclass. Each event it makes
 * is cached under its JSON entry, so a later create with an equal entry returns that same object
 * until free clears the cache. Both methods lock on the class, so callers on different threads see
 * one cache.
 */
package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The event types of the event template, and the events made for each type.
 */
public final class EventType {

    public static final String URL = "url";
    public static final String MTOP = "mtop";
    public static final String ALERT = "alert";
    public static final String TOAST = "toast";
    public static final String NATIVE = "native";
    public static final String CURRENT_VIEW_URL = "currentViewUrl";

    /**
     * Keyed by the JSON entry itself, so a hit depends on the entry's equals and hashCode; an
     * entry changed after caching may no longer be found.
     */
    private static final Map<JSONObject, BaseEvent> sEvents = new HashMap<>();

    private EventType() {
    }

    /**
     * The event for an entry of the template, by its "type"; null for an unknown type.
     */
    public static synchronized BaseEvent create(JSONObject data) {
        if (data == null) {
            return null;
        }
        BaseEvent event = sEvents.get(data);
        if (event != null) {
            return event;
        }
        // A missing or unknown type leaves event null, so nothing is cached and null is returned,
        // which EventTemplate uses to skip the entry.
        String type = data.getString("type");
        if (URL.equals(type)) {
            event = new UrlEvent(data);
        } else if (MTOP.equals(type)) {
            event = new MtopEvent(data);
        } else if (ALERT.equals(type)) {
            event = new AlertEvent(data);
        } else if (TOAST.equals(type)) {
            event = new ToastEvent(data);
        } else if (NATIVE.equals(type)) {
            event = new NativeEvent(data);
        } else if (CURRENT_VIEW_URL.equals(type)) {
            event = new CurrentViewUrlEvent(data);
        }
        if (event != null) {
            sEvents.put(data, event);
        }
        return event;
    }

    /**
     * Empties the cache; events already handed out stay usable, and later calls to create build
     * new ones.
     */
    public static synchronized void free() {
        sEvents.clear();
    }
}
