/*
 * Static helpers that turn a local file path or a remote URL into an AudioInfo through
 * AudioInfo.Builder. Any builder exception becomes a debug log entry and a null result. Both
 * methods return null for an empty input before a builder is created.
 */
package com.taobao.cun.bundle.foundation.audio;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.cun.bundle.foundation.audio.bean.AudioInfo;

import java.util.List;

public final class Assist {
    private static final String TAG = "AudioAssist";

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private Assist() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    @Nullable
    public static AudioInfo wrapAudioInfoByFilePath(@NonNull final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        final AudioInfo.Builder builder = new AudioInfo.Builder();

        try {
            builder.setFilePath(filePath);
        } catch (Exception e) {
            Log.d(TAG, "the filePath parameter is illegal", e);
            return null;
        }

        return builder.build();
    }

    @Nullable
    public static AudioInfo generateAudioIdForRemoteAudioUri(@NonNull final String audioUri, @Nullable String audioId, @Nullable List<String> excludeKeys) {
        if (TextUtils.isEmpty(audioUri)) {
            return null;
        }

        final AudioInfo.Builder builder = new AudioInfo.Builder();

        // The source of the id is chosen by priority: a non-empty audioId wins and excludeKeys is
        // then ignored; otherwise a non-empty excludeKeys list strips those query keys before the
        // id is derived; otherwise the whole URL is used.
        try {
            if (!TextUtils.isEmpty(audioId)) {
                builder.setHttpUrl(audioUri, audioId);
            } else if (excludeKeys != null && excludeKeys.size() > 0) {
                builder.setHttpUrl(audioUri, excludeKeys);
            } else {
                builder.setHttpUrl(audioUri);
            }
        } catch (Exception e) {
            Log.d(TAG, "the filePath parameter is illegal", e);
            return null;
        }

        return builder.build();
    }
}
