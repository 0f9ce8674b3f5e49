/*
 * Holds the one KVUri for the process. init keeps the first authority it gets, and getUri throws
 * until init has run, which every PrivateAgent call needs.
 */
package com.privivel.preference.core;

/**
 * 环境，主要用来获取Uri
 */
public class KVEnv {
    private static KVUri uri;

    public static void init(String authority) {
        if (uri != null) {
            return;
        }
        uri = new KVUri();
        uri.init(authority);
    }

    static boolean isInitialized() {
        return uri != null;
    }

    static KVUri getUri() {
        if (uri == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return uri;
    }
}
