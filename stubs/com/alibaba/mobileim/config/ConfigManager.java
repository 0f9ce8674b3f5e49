// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.config;

/**
 * Stand-in for the chat SDK: the per-user settings its server sends. No chat server is reachable,
 * so no setting is ever sent and every look-up finds none.
 */
public class ConfigManager {
    public static String getConfig(long userId, String group, String key) {
        return null;
    }

    public static String getConfig(String userId, String group, String key) {
        return null;
    }
}
