/*
 * Switches audio routing for line mode. Entering puts the AudioManager in normal mode with the
 * speakerphone on, and exiting puts it in in-call mode with the speakerphone off. Subclasses
 * override the two entry points and reuse the protected helpers.
 */
package com.tmall.ighw.wireless.common.notification.sound.setter;

import android.media.AudioManager;

import com.tmall.ighw.wireless.common.notification.sound.LineModeSetter;

public class DefaultLineModeSetter implements LineModeSetter {
    @Override
    public void enterLineMode(AudioManager audioManager) {
        setNormalSpeakerMode(audioManager);
    }

    @Override
    public void exitLineMode(AudioManager audioManager) {
        setCommunicationEarpieceMode(audioManager);
    }

    protected void setNormalSpeakerMode(AudioManager audioManager) {
        // The mode is written only when it differs from the current one, but the speakerphone flag
        // is set on every call.
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        audioManager.setSpeakerphoneOn(true);
    }

    protected void setCommunicationEarpieceMode(AudioManager audioManager) {
        if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {

            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(false);
    }
}
