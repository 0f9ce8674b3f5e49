// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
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
