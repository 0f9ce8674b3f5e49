// Stand-in for the DinamicX renderer SDK (see README, stand-ins). An engine's settings.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public final String bizType;
    public final int downgradeType;

    private DXEngineConfig(Builder builder) {
        bizType = builder.bizType;
        downgradeType = builder.downgradeType;
    }

    public static class Builder {
        private final String bizType;
        private int downgradeType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDowngradeType(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
