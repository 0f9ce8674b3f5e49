/* Stand-in for the push channel SDK's client settings. */
package com.taobao.accs;

/**
 * build hands back the builder's own instance, so setters called afterwards still change it.
 */
public class AccsClientConfig {
    public String appKey;
    public int configEnv;
    public String tag = "default";
    public boolean keepAlive;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            config.keepAlive = keepAlive;
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}
