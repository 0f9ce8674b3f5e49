// Stand-in for the A/B test SDK (see README, stand-ins). There is no experiment server here:
// the settings are only kept.
package com.alibaba.ut.abtest;

public class UTABConfiguration {

    boolean debugEnable;
    UTABEnvironment environment;
    UTABMethod method;

    public static class Builder {
        private final UTABConfiguration config = new UTABConfiguration();

        public Builder setDebugEnable(boolean enable) {
            config.debugEnable = enable;
            return this;
        }

        public Builder setEnvironment(UTABEnvironment environment) {
            config.environment = environment;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            config.method = method;
            return this;
        }

        public UTABConfiguration create() {
            return config;
        }
    }
}
