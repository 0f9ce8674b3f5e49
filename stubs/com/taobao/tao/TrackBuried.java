/*
 * Stand-in for the host framework's page tracking: page properties kept per page name.
 */
package com.taobao.tao;

import java.util.HashMap;
import java.util.Map;

public class TrackBuried {
    /** The list type of the current tracking, if any. */
    public static String list_Type;
    private static final Map<String, Map<String, String>> properties = new HashMap<>();

    public static synchronized void effectupdatePageProperties(String page, Map<String, String> property) {
        Map<String, String> p = properties.get(page);
        if (p == null) {
            p = new HashMap<>();
            properties.put(page, p);
        }
        p.putAll(property);
    }
}
