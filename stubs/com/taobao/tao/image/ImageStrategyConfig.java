/*
 * Stand-in for the image library's URL-strategy settings (module name, business id, sharpening):
 * kept as given; ImageStrategyDecider does not rewrite URLs here.
 */
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public final String name;
    public final int bizId;
    public final boolean sharpen;

    private ImageStrategyConfig(Builder builder) {
        name = builder.name;
        bizId = builder.bizId;
        sharpen = builder.sharpen;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private boolean sharpen;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder enableSharpen(boolean sharpen) {
            this.sharpen = sharpen;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
