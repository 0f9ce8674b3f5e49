package com.taobao.cun.bundle.foundation.audio.enumeration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Description:音频播放支持的URI，用于区分播放本地音频或远程音频
 *
 */
public enum AudioSchemeType {
    FILE(0, "file"),
    HTTP(1, "http"),
    HTTPS(2, "https");

    private final int id;
    private final String scheme;
    private final String schemePrefix;

    AudioSchemeType(int id, String scheme) {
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

    /**
     * A null or empty uri returns false here instead of throwing, unlike the static `belongsTo`.
     */
    private boolean belongsTo(@NonNull String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith(schemePrefix);
    }

    public String wrap(@NonNull String uri) {
        return schemePrefix + uri;
    }

    public String crop(@NonNull String uri) {
        if (!belongsTo(uri)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, schemePrefix));
        }
        return uri.substring(schemePrefix.length());
    }

    @NonNull
    public static AudioSchemeType ofAudioScheme(int index) throws IllegalArgumentException {
        for (AudioSchemeType schemeType : values()) {
            if (schemeType.id == index) {
                return schemeType;
            }
        }
        // Any id other than 0, 1 or 2 ends here.
        throw new IllegalArgumentException(String.format(Locale.getDefault(),"the parameter [%1$d] is illegal!", index));
    }

    @Nullable
    public static AudioSchemeType getAudioScheme(@NonNull String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        for (AudioSchemeType schemeType : values()) {
            if (schemeType.belongsTo(uri)) {
                return schemeType;
            }
        }
        return null;
    }

    public static boolean belongsToRemoteAudio(@NonNull String uri) {
        return belongsTo(uri, HTTP, HTTPS);
    }

    public static boolean belongsToFileAudio(@NonNull String uri) {
        return belongsTo(uri, FILE);
    }
    
    /**
     * The emptiness check runs first, so an empty uri yields false instead of the
     * `NullPointerException` thrown by the static `belongsTo`.
     */
    public static boolean belongsToLegalAudioScheme(@NonNull String uri) {
        return !TextUtils.isEmpty(uri) && belongsTo(uri, FILE, HTTP, HTTPS);
    }

    /**
     * Returns true as soon as any listed type matches; with no types passed it returns false.
     */
    public static boolean belongsTo(@NonNull String uri, AudioSchemeType... types) throws NullPointerException {
        if (TextUtils.isEmpty(uri)) {
            throw new NullPointerException("the parameter uri shouldn't be null!");
        }
        for (AudioSchemeType type : types) {
            if (type.belongsTo(uri)) {
                return true;
            }
        }
        return false;
    }
}
