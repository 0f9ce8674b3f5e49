/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.listener;

public abstract class LCOpenSDK_EventListener {
    public void onPlayBegan(int windowId) {
    }

    public void onPlayFinished(int windowId) {
    }

    public void onNetworkDisconnected(int error) {
    }

    public void onPlayerTime(int windowId, long timestamp) {
    }
}
