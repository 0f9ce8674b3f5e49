// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.utility;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the chat SDK: the account prefix of each app key this app signs in with. */
public class AccountInfoTools {
    private static final Map<String, String> prefixes = new HashMap<>();
    private static int appId;

    public static synchronized void initLocalAppKeysInfo(Map<String, String> appKeyPrefixes, int localAppId) {
        prefixes.putAll(appKeyPrefixes);
        appId = localAppId;
    }
}
