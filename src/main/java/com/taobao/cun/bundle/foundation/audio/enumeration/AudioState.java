/*
 * Source-retained string constants for an audio playback state. `@StringDef` only lets lint check
 * annotated values; at runtime they are plain Strings.
 */
package com.taobao.cun.bundle.foundation.audio.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:音频的播放状态，在CunAudioBuz中保存
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({AudioState.IDLE, AudioState.PREPARING,
        AudioState.PLAYING, AudioState.PAUSING, AudioState.CACHING})
public @interface AudioState {
    String IDLE = "Idle";
    String PREPARING = "Preparing";
    String PLAYING = "Playing";
    String PAUSING = "Pausing";
    String CACHING = "Caching";
}
