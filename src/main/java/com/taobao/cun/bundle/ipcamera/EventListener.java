/*
 * Lets a player event source forward its events to a PlayerStatusListener.
 */
package com.taobao.cun.bundle.ipcamera;

public interface EventListener {
    void setPlayerStatusListener(PlayerStatusListener playerStatusListener);
}
