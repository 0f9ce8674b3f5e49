/*
 * Variant setter whose two overrides call the same protected helpers as the parent, so its routing
 * is the same as the default.
 */
package com.tmall.ighw.wireless.common.notification.sound.setter;

import android.media.AudioManager;

public class SamsungLineModeSetter extends DefaultLineModeSetter {
    @Override
    public void enterLineMode(AudioManager audioManager) {
        setNormalSpeakerMode(audioManager);
    }

    @Override
    public void exitLineMode(AudioManager audioManager) {
        setCommunicationEarpieceMode(audioManager);
    }
}
