/*
 * Receives playback start, finish, disconnect error codes and per-window playback time.
 */
package com.taobao.cun.bundle.ipcamera;

public interface PlayerStatusListener {
    void onPlayerStart();
    void onPlayFinished();
    void onNetworkDisconnected(int code);
    void onPlayTime(int windowId, long time);
}
