/* Stand-in for the older analytics API: each call becomes an event of the analytics stand-in's tracker. */
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TBS {
    private static void send(String page, String event, Object arg1, Object arg2, Object arg3, String... args) {
        Map<String, String> fields = new HashMap<>();
        fields.put("_page", page);
        fields.put("_event", event);
        fields.put("_arg1", arg1 == null ? null : String.valueOf(arg1));
        fields.put("_arg2", arg2 == null ? null : String.valueOf(arg2));
        fields.put("_arg3", arg3 == null ? null : String.valueOf(arg3));
        if (args != null && args.length > 0) fields.put("_args", Arrays.toString(args));
        UTAnalytics.getInstance().getDefaultTracker().send(fields);
    }

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            send(page, String.valueOf(eventId), arg1, arg2, arg3, args);
        }
    }

    public static class Adv {
        public static void ctrlClicked(CT type, String name, String... args) {
            send(null, "2101", type + "-" + name, null, null, args);
        }

        public static void ctrlClickedOnPage(String page, CT type, String name, String... args) {
            send(page, "2101", type + "-" + name, null, null, args);
        }
    }
}
