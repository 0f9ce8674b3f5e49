/*
 * Video view that keeps the player held by TBMiniAppMediaManager.instance() muted in normal mode
 * and at full volume in window fullscreen, applying the volume again when preparation finishes and
 * whenever the screen mode switches.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.content.Context;
import android.util.AttributeSet;

public class TBMiniAppVideoStdVolumeAfterFullscreen extends TBMiniAppVideoStd {

    public TBMiniAppVideoStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public TBMiniAppVideoStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // screen mode 2: window fullscreen
        if (currentScreen == 2) {
            TBMiniAppMediaManager.instance().mediaPlayer.setVolume(1f, 1f);
        } else {
            TBMiniAppMediaManager.instance().mediaPlayer.setVolume(0f, 0f);
        }
    }


    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Set after the superclass switch so fullscreen plays with sound.
        TBMiniAppMediaManager.instance().mediaPlayer.setVolume(1f, 1f);
    }
    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Returning playback to this view through playOnThisJzvd mutes it again.
        TBMiniAppMediaManager.instance().mediaPlayer.setVolume(0f, 0f);
    }
}
