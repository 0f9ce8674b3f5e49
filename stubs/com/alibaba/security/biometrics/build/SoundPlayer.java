/*
 * Stand-in for the liveness SDK: the player of its prompt sounds.
 */
package com.alibaba.security.biometrics.build;

public interface SoundPlayer {
    void play(int rawId);

    void setMute(boolean mute);

    void release();
}
