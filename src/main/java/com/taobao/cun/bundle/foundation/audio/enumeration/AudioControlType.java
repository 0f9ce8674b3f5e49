/*
 * Source-retained string constants naming the commands the audio bridge accepts. `@StringDef` lets
 * lint reject any other String value passed where `AudioControlType` is annotated.
 */
package com.taobao.cun.bundle.foundation.audio.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:ExternalAudioBridge接收到的指令类型
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({AudioControlType.PLAY, AudioControlType.STOP, AudioControlType.SEEK, AudioControlType.GET_STATE,
        AudioControlType.PAUSE, AudioControlType.RESUME})
public @interface AudioControlType {
    String PLAY = "Play";
    String STOP = "Stop";
    String SEEK = "Seek";
    String GET_STATE = "GetState";
    String PAUSE = "Pause";
    String RESUME = "Resume";
}
