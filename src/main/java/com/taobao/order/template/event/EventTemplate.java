/*
 * Builds a lookup from event id to event out of the template JSON. Entries whose type EventType
 * cannot make are dropped, so getEvent returns null for them just as it does for an unknown id.
 */
package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.template.Templates;

import java.util.HashMap;
import java.util.Map;

/**
 * The event template: each event by its id.
 */
public class EventTemplate extends Templates {

    private final Map<String, BaseEvent> mEvents = new HashMap<>();

    public static EventTemplate parseTemplate(JSONObject json) {
        if (json == null) {
            return null;
        }
        EventTemplate template = new EventTemplate();
        for (String eventId : json.keySet()) {
            // EventType.create may hand back an event it already made for an equal entry, so two
            // ids can share one event object.
            BaseEvent event = EventType.create(json.getJSONObject(eventId));
            if (event != null) {
                template.mEvents.put(eventId, event);
            }
        }
        return template;
    }

    public BaseEvent getEvent(String eventId) {
        return mEvents.get(eventId);
    }
}
