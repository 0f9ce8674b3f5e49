/*
 * Adapts the SDK's player callbacks to PlayerStatusListener by posting each one through a Handler,
 * so the listener runs on that Handler's thread instead of the thread the SDK calls from. Both
 * setHandler and setPlayerStatusListener must be called before the SDK delivers any event.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import android.os.Handler;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.taobao.cun.bundle.ipcamera.EventListener;
import com.taobao.cun.bundle.ipcamera.PlayerStatusListener;

public class DaHuaPlayerEventProxy extends LCOpenSDK_EventListener implements EventListener{
    private PlayerStatusListener playerStatusListener;
    /**
     * DaHuaPlayerWindows supplies a main-looper Handler here, and every callback below
     * dereferences it.
     */
    private Handler handler;

    @Override
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener){
        this.playerStatusListener = playerStatusListener;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onPlayBegan(final int windowId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerStatusListener.onPlayerStart();
            }
        });
    }

    @Override
    public void onPlayFinished(final int windowId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerStatusListener.onPlayFinished();
            }
        });
    }

    @Override
    public void onNetworkDisconnected(final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerStatusListener.onNetworkDisconnected(error);
            }
        });
    }

    @Override
    public void onPlayerTime(final int windowId, final long timestamp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerStatusListener.onPlayTime(windowId, timestamp);
            }
        });
    }

}
