package com.taobao.cun.bundle.foundation.media.enumeration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The schemes of photo ids: local files (file, filen, files), the system media store (media) and
 * remote photos (http, https).
 */
public enum ExPhenixSchemeType {
    /**
     * ofPhotoIdScheme looks constants up by these ids, so changing one changes what a stored id
     * resolves to.
     */
    FILE(0, "file"),
    FILEN(1, "filen"),
    FILES(2, "files"),
    MEDIA(3, "media"),
    HTTP(4, "http"),
    HTTPS(5, "https");

    private final int id;
    private final String scheme;
    private final String schemePrefix;

    ExPhenixSchemeType(int id, String scheme) {
        this.id = id;
        this.scheme = scheme;
        this.schemePrefix = scheme + "://";
    }

    public int getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    private boolean belongsTo(@NonNull String uri) {
        return !TextUtils.isEmpty(uri) && uri.regionMatches(true, 0, schemePrefix, 0, schemePrefix.length());
    }

    /**
     * Adds the prefix without checking whether the uri already has one.
     */
    public String wrap(@NonNull String uri) {
        return schemePrefix + uri;
    }

    public String crop(@NonNull String uri) {
        if (!belongsTo(uri)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, schemePrefix));
        }
        return uri.substring(schemePrefix.length());
    }

    /**
     * Every scheme can give each result type; a media-store photo reports the file-based ones as
     * errors when they are asked for.
     */
    public int filterGetPhotoResultTyptBitSet(int resultTypeBitSet) {
        // Gives the same result for every constant: bits outside the four result types are
        // dropped, e.g. 0b10011 becomes 0b00011.
        return GetPhotoResultType.filterLegalResultTypesBitSet(resultTypeBitSet);
    }

    @NonNull
    public static ExPhenixSchemeType ofPhotoIdScheme(int id) throws IllegalArgumentException {
        for (ExPhenixSchemeType schemeType : values()) {
            if (schemeType.id == id) {
                return schemeType;
            }
        }
        // An unknown id, such as 6, throws instead of returning null.
        throw new IllegalArgumentException(String.format(Locale.getDefault(), "the parameter [%1$d] is illegal!", id));
    }

    @Nullable
    public static ExPhenixSchemeType getPhotoIdScheme(@Nullable String photoId) {
        if (TextUtils.isEmpty(photoId)) {
            return null;
        }
        for (ExPhenixSchemeType schemeType : values()) {
            if (schemeType.belongsTo(photoId)) {
                return schemeType;
            }
        }
        return null;
    }

    public static boolean belongsToRemotePhotoId(@Nullable String photoId) {
        // Emptiness is checked first because the varargs belongsTo requires a non-null string.
        return !TextUtils.isEmpty(photoId) && belongsTo(photoId, HTTP, HTTPS);
    }

    public static boolean belongsToFilePhotoId(@Nullable String photoId) {
        return !TextUtils.isEmpty(photoId) && belongsTo(photoId, FILE, FILEN, FILES);
    }

    /**
     * With no types given, it returns false.
     */
    public static boolean belongsTo(@NonNull String uri, ExPhenixSchemeType... types) {
        for (ExPhenixSchemeType type : types) {
            if (type.belongsTo(uri)) {
                return true;
            }
        }
        return false;
    }
}
