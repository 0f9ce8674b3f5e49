/*
 * Callback contract for audio state switches, state queries, progress updates and errors.
 * onGetAudioState allows a null audioUri and marks both times as non-negative, while
 * onAudioProgressUpdate declares no range for its times.
 */
package com.taobao.cun.bundle.foundation.audio.callback;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface AudioStateChangeListener {
    void onAudioStateSwitch(String audioUri, String audioState, String oldAudioState);

    void onGetAudioState(String audioId, @Nullable String audioUri, @IntRange(from = 0) int totalDuration, @IntRange(from = 0) int currentPosition);

    void onAudioProgressUpdate(String audioUri, int totalDuration, int currentPosition);

    void onError(@Nullable String audioId, @NonNull String errorMsg, @NonNull final String audioState);
}
