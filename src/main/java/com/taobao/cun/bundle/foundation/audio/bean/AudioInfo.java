/*
 * Immutable pair of an audio id and its URI that can be passed through a Parcel. Instances come
 * only from the nested Builder, which takes exactly one successful setter call before build().
 * setFilePath is for an existing local file, and three setHttpUrl variants are for remote URLs;
 * they differ only in how the id is derived. Each setter validates its input, refuses a builder
 * that already holds a value, and fills both fields.
 */
package com.taobao.cun.bundle.foundation.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.audio.enumeration.AudioSchemeType;

import java.io.File;
import java.util.List;

public final class AudioInfo implements Parcelable {
    @NonNull
    private final String audioId;
    @NonNull
    private final String audioUri;

    /**
     * Copies the builder's fields; build() has already checked that both are non-empty.
     */
    private AudioInfo(Builder builder) {
        this.audioId = builder.audioId;
        this.audioUri = builder.audioUri;
    }

    @NonNull
    public String getAudioId() {
        return audioId;
    }

    @NonNull
    public String getAudioUri() {
        return audioUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes audioId then audioUri; the Parcel constructor reads them back in that same order, so
     * any new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioId);
        dest.writeString(this.audioUri);
    }

    private AudioInfo(Parcel in) {
        this.audioId = in.readString();
        this.audioUri = in.readString();
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel source) {
            return new AudioInfo(source);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    /**
     * Single use: every setter throws IllegalStateException once either field is non-empty, so a
     * second call, even of the same setter, fails instead of overwriting.
     */
    public static class Builder {
        private String audioId;
        private String audioUri;

        public Builder setFilePath(@NonNull String filePath) throws IllegalStateException, IllegalArgumentException {
            if (TextUtils.isEmpty(filePath)) {
                throw new IllegalArgumentException("the file path shouldn't be empty");
            }

            final File file = new File(filePath);

            // A missing path or a directory is rejected, so the id names an existing non-directory
            // path when the setter succeeds.
            if (!file.exists() || file.isDirectory()) {
                throw new IllegalArgumentException("the file should exist and be a file, the file path is " + filePath);
            }

            // Input is checked before builder state, so a bad argument reports
            // IllegalArgumentException even on an already-filled builder.
            if (!TextUtils.isEmpty(audioId) || !TextUtils.isEmpty(audioUri)) {
                throw new IllegalStateException("the builder has been init, audioId = " + audioId + ", audioUri = " + audioUri + ", filePath = " + filePath);
            }

            // For local files the raw path itself is the id, and the URI is derived from it by the
            // FILE scheme type.
            audioId = filePath;
            audioUri = AudioSchemeType.FILE.wrap(audioId);

            return this;
        }

        public Builder setHttpUrl(@NonNull final String audioUrl) throws IllegalStateException, IllegalArgumentException {
            if (TextUtils.isEmpty(audioUrl)) {
                throw new IllegalArgumentException("the audioUrl shouldn't be empty");
            }

            final AudioSchemeType audioScheme = AudioSchemeType.getAudioScheme(audioUrl);

            // A URL whose scheme getAudioScheme does not recognise, or that maps to FILE, is
            // rejected; local files must go through setFilePath.
            if (audioScheme == null || audioScheme == AudioSchemeType.FILE) {
                throw new IllegalArgumentException("the audioUrl is illegal, the audioUrl is " + audioUrl);
            }

            if (!TextUtils.isEmpty(audioId) || !TextUtils.isEmpty(audioUri)) {
                throw new IllegalStateException("the builder has been init, audioId = " + audioId + ", audioUri = " + audioUri + ", audioUrl = " + audioUrl);
            }

            // The id comes from the scheme's crop of the whole URL, while the URI keeps the URL
            // unchanged.
            audioId = audioScheme.crop(audioUrl);
            audioUri = audioUrl;

            return this;
        }

        public Builder setHttpUrl(@NonNull final String audioUrl, @Nullable List<String> excludeKeys) throws IllegalStateException, IllegalArgumentException {
            // With no keys to exclude, this behaves exactly like the one-argument variant.
            if (excludeKeys == null || excludeKeys.size() == 0) {
                return setHttpUrl(audioUrl);
            }

            if (TextUtils.isEmpty(audioUrl)) {
                throw new IllegalArgumentException("the audioUrl shouldn't be empty");
            }

            final AudioSchemeType audioScheme = AudioSchemeType.getAudioScheme(audioUrl);

            if (audioScheme == null || audioScheme == AudioSchemeType.FILE) {
                throw new IllegalArgumentException("the audioUrl is illegal, the audioUrl is " + audioUrl);
            }

            if (!TextUtils.isEmpty(audioId) || !TextUtils.isEmpty(audioUri)) {
                throw new IllegalStateException("the builder has been init, audioId = " + audioId + ", audioUri = " + audioUri + ", audioUrl = " + audioUrl);
            }

            final UrlDecomposeBean bean = new UrlDecomposeBean(audioUrl);
            bean.excludeKeys(excludeKeys);

            audioId = audioScheme.crop(bean.toString());
            audioUri = audioUrl;

            return this;
        }

        /**
         * Uses customKey verbatim as the id; an empty customKey falls back to the one-argument
         * variant. A bare null literal as the second argument does not compile, because it matches
         * both two-argument overloads.
         */
        public Builder setHttpUrl(@NonNull final String audioUrl, @Nullable String customKey) throws IllegalStateException, IllegalArgumentException {
            if (TextUtils.isEmpty(customKey)) {
                return setHttpUrl(audioUrl);
            }

            if (TextUtils.isEmpty(audioUrl)) {
                throw new IllegalArgumentException("the audioUrl shouldn't be empty");
            }

            final AudioSchemeType audioScheme = AudioSchemeType.getAudioScheme(audioUrl);

            if (audioScheme == null || audioScheme == AudioSchemeType.FILE) {
                throw new IllegalArgumentException("the audioUrl is illegal, the audioUrl is " + audioUrl);
            }

            if (!TextUtils.isEmpty(audioId) || !TextUtils.isEmpty(audioUri)) {
                throw new IllegalStateException("the builder has been init, audioId = " + audioId + ", audioUri = " + audioUri + ", audioUrl = " + audioUrl + ", customKey = " + customKey);
            }

            audioId = customKey;
            audioUri = audioUrl;

            return this;
        }

        /**
         * Fails with IllegalStateException if no setter has succeeded.
         */
        public AudioInfo build() throws IllegalStateException {
            if (TextUtils.isEmpty(audioId) || TextUtils.isEmpty(audioUri)) {
                throw new IllegalStateException("plz init builder first");
            }

            return new AudioInfo(this);
        }
    }
}
