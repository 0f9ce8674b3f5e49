package com.taobao.cun.bundle.foundation.media.enumeration;

import android.graphics.Bitmap;

/**
 * The image types the photo picker lists.
 */
public enum PhotoMimeTypeEnum {
    JPEG("image/jpeg", Bitmap.CompressFormat.JPEG),
    PNG("image/png", Bitmap.CompressFormat.PNG);

    private final String mimeType;
    private final Bitmap.CompressFormat compressFormat;

    PhotoMimeTypeEnum(String mimeType, Bitmap.CompressFormat compressFormat) {
        this.mimeType = mimeType;
        this.compressFormat = compressFormat;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /**
     * The type of a MIME type string; anything not listed is treated as JPEG.
     */
    public static PhotoMimeTypeEnum ofImageMimeTypeEnum(String mimeType) {
        for (PhotoMimeTypeEnum type : values()) {
            if (type.mimeType.equalsIgnoreCase(mimeType)) {
                return type;
            }
        }
        return JPEG;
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
