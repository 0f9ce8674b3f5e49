package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * Kinds of media; each names its folder in the media cache.
 */
public enum MediaType {
    PHOTO("Photo");

    private final String type;

    MediaType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
