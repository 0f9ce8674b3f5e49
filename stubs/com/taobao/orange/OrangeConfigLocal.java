/* Stand-in for the config SDK's local entry; it reads the same run settings as OrangeConfig. */
package com.taobao.orange;

public class OrangeConfigLocal extends OrangeConfig {
    private static final OrangeConfigLocal INSTANCE = new OrangeConfigLocal();

    public static OrangeConfigLocal getInstance() {
        return INSTANCE;
    }
}
