/*
 * Immutable set of optional inputs for a parse call, built through the nested Builder; any field
 * left unset stays null.
 */
package com.taobao.cun.bundle.foundation.media.bean.photoprocessor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.phenix.request.SchemeInfo;

/**
 * <p/>
 * 是为了解析 PhotoIdStr 成为 PhotoIdBean 的参数
 */
public final class PhotoIdBeanParserParameter {

    /**
     * Requested display size. Both processors copy it into the bean when it is present.
     */
    @Nullable
    public final PhotoSize photoSize;
    /**
     * Only the remote processor reads this. When set, it wins over the size that the remote
     * processor derives from a CDN URL.
     */
    @Nullable
    public final PhotoSize rawPhotoSize;
    /**
     * When supplied, the remote processor uses it instead of parsing the photo id string again.
     */
    @Nullable
    public final SchemeInfo schemeInfo;

    private PhotoIdBeanParserParameter(Builder builder) {
        this.photoSize = builder.photoSize;
        this.rawPhotoSize = builder.rawPhotoSize;
        this.schemeInfo = builder.schemeInfo;
    }

    @Nullable
    public PhotoSize getPhotoSize() {
        return photoSize;
    }

    @Nullable
    public PhotoSize getRawPhotoSize() {
        return rawPhotoSize;
    }

    @Nullable
    public SchemeInfo getSchemeInfo() {
        return schemeInfo;
    }

    public static class Builder {

        @Nullable
        private PhotoSize photoSize;
        @Nullable
        private PhotoSize rawPhotoSize;
        @Nullable
        private SchemeInfo schemeInfo;

        public Builder setPhotoSize(@NonNull PhotoSize photoSize) {
            this.photoSize = photoSize;
            return this;
        }

        public Builder setRawPhotoSize(@NonNull PhotoSize rawPhotoSize) {
            this.rawPhotoSize = rawPhotoSize;
            return this;
        }

        public Builder setSchemeInfo(@Nullable SchemeInfo schemeInfo) {
            this.schemeInfo = schemeInfo;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so later setter
         * calls do not change parameters already built.
         */
        public PhotoIdBeanParserParameter build() {
            return new PhotoIdBeanParserParameter(this);
        }
    }

}
