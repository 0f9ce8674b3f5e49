/* Stand-in for the analytics SDK's event builders: each builds the event as a map of fields. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, build returns a copy of the field map, so later setter calls leave already built
 * events unchanged.
 */
public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) fields.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            fields.put("_page", pageName);
            fields.put("_event", "2101");
            fields.put("_arg1", pageName + "_" + controlName);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            fields.put("_event", "19999");
            fields.put("_arg1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            fields.put("_page", page);
            return this;
        }
    }
}
