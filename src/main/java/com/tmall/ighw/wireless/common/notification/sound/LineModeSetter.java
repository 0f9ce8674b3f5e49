/*
 * Paired callbacks that switch an AudioManager into a mode and back out of it again.
 */
package com.tmall.ighw.wireless.common.notification.sound;

import android.media.AudioManager;

public interface LineModeSetter {
    /**
     * 进入适合非直接响铃让用户及时听到的模式
     */
    void enterLineMode(AudioManager audioManager);

    /**
     * 退出适合非直接响铃让用户及时听到的模式
     */
    void exitLineMode(AudioManager audioManager);
}
