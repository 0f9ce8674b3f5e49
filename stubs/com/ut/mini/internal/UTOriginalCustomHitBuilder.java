/* Stand-in for the analytics SDK's raw event builder: page, event id, three args and properties. */
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        fields.put("_page", page);
        fields.put("_event", String.valueOf(eventId));
        fields.put("_arg1", arg1);
        fields.put("_arg2", arg2);
        fields.put("_arg3", arg3);
        setProperties(properties);
    }
}
