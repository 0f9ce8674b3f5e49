/*
 * Stand-in for the liveness SDK: plays a raw sound resource with the platform's MediaPlayer, unless
 * muted.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayerImpl implements SoundPlayer {
    private final Context context;
    private MediaPlayer player;
    private boolean mute;

    public SoundPlayerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void play(int rawId) {
        if (mute) {
            return;
        }
        release();
        player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
