package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * The image types the photo picker lists.
 */
public enum PhotoMimeTypeEnum {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeType;

    PhotoMimeTypeEnum(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * One value for each "?" of a MIME type selection, in declaration order.
     */
    public static String[] buildAcceptableImageQueryMIMETypeArrayByAll() {
        PhotoMimeTypeEnum[] types = values();
        String[] mimeTypes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            mimeTypes[i] = types[i].mimeType;
        }
        return mimeTypes;
    }
}
