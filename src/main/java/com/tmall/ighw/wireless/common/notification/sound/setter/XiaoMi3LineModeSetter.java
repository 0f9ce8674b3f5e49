/*
 * Variant setter that enters line mode as the default does. On exit it sets communication mode and
 * turns the speakerphone off.
 */
package com.tmall.ighw.wireless.common.notification.sound.setter;

import android.media.AudioManager;

public class XiaoMi3LineModeSetter extends DefaultLineModeSetter {
    @Override
    public void enterLineMode(AudioManager audioManager) {
        super.enterLineMode(audioManager);
    }

    @Override
    public void exitLineMode(AudioManager audioManager) {
        // Unlike the parent helper, this writes the mode even when it is already current.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }
}
