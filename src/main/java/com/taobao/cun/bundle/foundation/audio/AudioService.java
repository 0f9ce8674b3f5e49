/*
 * Declares the audio playback operations: play, pause, resume, seek, stop, a cache check and a
 * state query. Each operation carries a BundleServiceApi uri under the audio/ prefix. The listener
 * registration methods carry no uri and are marked for main-thread use.
 */
package com.taobao.cun.bundle.foundation.audio;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.annotations.BundleServiceApi;
import com.taobao.cun.bundle.foundation.audio.callback.AudioStateChangeListener;

@Keep
public interface AudioService {
    @BundleServiceApi(uri = "audio/play")
    void play(@NonNull String audioId, @NonNull String audioUri);

    @BundleServiceApi(uri = "audio/pause")
    void pause(@NonNull String audioId);

    @BundleServiceApi(uri = "audio/resume")
    void resume(@NonNull String audioId);

    @BundleServiceApi(uri = "audio/seek")
    void seek(@NonNull String audioId, int milliSecond);

    @BundleServiceApi(uri = "audio/stop")
    void stop(@NonNull String audioId);

    @BundleServiceApi(uri = "audio/checkAudioFileCached")
    boolean checkAudioFileCached(@NonNull String audioUri);

    /**
     * Returns void, so this method hands back no state itself; AudioStateChangeListener declares
     * an onGetAudioState callback.
     */
    @BundleServiceApi(uri = "audio/getAudioState")
    void getAudioState();

    @MainThread
    void registerAudioStateChangeListener(AudioStateChangeListener audioStateChangeListener);

    @MainThread
    void unregisterAudioStateChangeListener(AudioStateChangeListener audioStateChangeListener);

    @MainThread
    void clearAllListener();
}
