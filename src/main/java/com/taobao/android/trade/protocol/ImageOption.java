/*
 * Holds image-loading settings as public fields, filled once from an ImageOptionBuilder. Each
 * fluent setter stores one value and returns the builder for chaining. build() passes the builder
 * to the constructor, which copies its fields across. Nothing is validated, so any unset value
 * stays at its Java default: 0, false or null.
 */
package com.taobao.android.trade.protocol;

import android.widget.ImageView;

/**
 * ImageLoader 加载配置
 */
public class ImageOption {
    public int bizId;
    public String moduleName;
    /**
     * tag, isFixHeight and isFixWidth have no builder setter and the constructor does not copy
     * them. They start as null and false and can be changed only by assigning these public fields
     * on the built option.
     */
    public Object tag;
    public boolean circular;
    public int placeholderResId;
    public int errorResId;
    /**
     * The loaded image, the placeholder and the error image each have their own scale type; any
     * left unset stays null.
     */
    public ImageView.ScaleType scaleType;
    public ImageView.ScaleType placeholderScaleType;
    public ImageView.ScaleType errorScaleType;
    /**
     * Width and height are 0 unless the builder sets them.
     */
    public int width;
    public int height;
    /**
     * useCache and useDiskCache are separate flags; each stays false unless its setter is called
     * with true.
     */
    public boolean useCache;
    public boolean useDiskCache;
    public boolean progressive;
    public boolean enableSharpen;
    public boolean isFixHeight;
    public boolean isFixWidth;

    /**
     * Values are copied at construction, so later calls on the same builder do not change an
     * option that is already built.
     */
    public ImageOption(ImageOptionBuilder builder) {
        this.bizId = builder.bizId;
        this.moduleName = builder.moduleName;
        this.circular = builder.circular;
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
        this.scaleType = builder.scaleType;
        this.placeholderScaleType = builder.placeholderScaleType;
        this.errorScaleType = builder.errorScaleType;
        this.width = builder.width;
        this.height = builder.height;
        this.useDiskCache = builder.useDiskCache;
        this.useCache = builder.useCache;
        this.progressive = builder.progressive;
        this.enableSharpen = builder.enableSharpen;
    }

    /**
     * Each setter overwrites its field, so the last call wins. One builder can build several
     * options in turn, each a snapshot of its values at that moment.
     */
    public static class ImageOptionBuilder {

        private int bizId;
        private String moduleName;
        private boolean circular;
        private int placeholderResId;
        private int errorResId;
        private ImageView.ScaleType scaleType;
        private ImageView.ScaleType placeholderScaleType;
        private ImageView.ScaleType errorScaleType;
        private int width;
        private int height;
        private boolean useDiskCache;
        private boolean useCache;
        private boolean progressive;
        private boolean enableSharpen;

        public ImageOptionBuilder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public ImageOptionBuilder setUseDiskCache(boolean useDiskCache) {
            this.useDiskCache = useDiskCache;
            return this;
        }

        public ImageOptionBuilder setBizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public ImageOptionBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ImageOptionBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageOptionBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ImageOptionBuilder setCircular(boolean circular) {
            this.circular = circular;
            return this;
        }

        public ImageOptionBuilder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public ImageOptionBuilder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public ImageOptionBuilder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ImageOptionBuilder setPlaceholderScaleType(ImageView.ScaleType placeholderScaleType) {
            this.placeholderScaleType = placeholderScaleType;
            return this;
        }

        public ImageOptionBuilder setErrorScaleType(ImageView.ScaleType errorScaleType) {
            this.errorScaleType = errorScaleType;
            return this;
        }

        public ImageOptionBuilder setEnableSharpen(boolean enableSharpen) {
            this.enableSharpen = enableSharpen;
            return this;
        }

        public ImageOptionBuilder setProgressive(boolean progressive) {
            this.progressive = progressive;
            return this;
        }

        public ImageOption build() {
            return new ImageOption(this);
        }
    }
}
