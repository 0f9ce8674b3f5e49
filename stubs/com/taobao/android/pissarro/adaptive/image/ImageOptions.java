/*
 * Stand-in for the photo picker library's image load options (see Pissarro): thumbnail or not, a
 * size to decode at. Images are local files unless marked otherwise.
 */
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
    private boolean mThumbnail;
    private OverrideSize mOverrideSize;

    public boolean isThumbnail() {
        return mThumbnail;
    }

    public boolean isNetworkImage() {
        return false;
    }

    public int getPlaceholderResId() {
        return 0;
    }

    public OverrideSize getOverrideSize() {
        return mOverrideSize;
    }

    public static class OverrideSize {
        public final int width;
        public final int height;

        OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        private final ImageOptions mOptions = new ImageOptions();

        public Builder asThumbnail() {
            mOptions.mThumbnail = true;
            return this;
        }

        public Builder override(int width, int height) {
            mOptions.mOverrideSize = new OverrideSize(width, height);
            return this;
        }

        public ImageOptions build() {
            return mOptions;
        }
    }
}
