/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

public class LCOpenSDK_PlayWindow {
    /** The stream could not be reached. */
    private static final int STREAM_UNREACHABLE = -1;

    private TextView screen;
    private LCOpenSDK_EventListener listener;

    public void initPlayWindow(Context context, ViewGroup parent, int windowId) {
        screen = new TextView(context);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        parent.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWindowListener(LCOpenSDK_EventListener eventListener) {
        listener = eventListener;
    }

    public void playRtspReal(String token, String deviceId, String key, int channelId, int bateMode) {
        show(deviceId + " 通道" + channelId + " 实时画面");
    }

    public void playRtspPlayback(String token, String deviceId, int channelId, String key, String recordId,
                                 long beginTime, long endTime, int offsetTime) {
        show(deviceId + " 通道" + channelId + " 录像 " + recordId);
    }

    private void show(String what) {
        if (screen != null) {
            screen.setText(what + "：无法连接");
        }
        if (listener != null) {
            listener.onNetworkDisconnected(STREAM_UNREACHABLE);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(long time) {
    }

    public void stopRtspReal() {
    }

    public void stopRtspPlayback() {
    }

    public void uninitPlayWindow() {
        if (screen != null && screen.getParent() instanceof ViewGroup) {
            ((ViewGroup) screen.getParent()).removeView(screen);
        }
        screen = null;
    }
}
