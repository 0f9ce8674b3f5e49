/*
 * Plays a camera's live stream or a stored recording through a single LCOpenSDK_PlayWindow behind
 * the CameraPlayWindow interface. initPlayerWindows creates the SDK window, so it must run before
 * setWindowListener, play, pause, resume, seek, stop or destroyPlayer, which all call that window
 * directly. play and stop choose the live or playback path with the same isPlayBack test, so the
 * same PlayInfo should be passed to both.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.taobao.cun.bundle.ipcamera.CameraPlayWindow;
import com.taobao.cun.bundle.ipcamera.PlayInfo;
import com.taobao.cun.bundle.ipcamera.PlayerStatusListener;
import com.taobao.cun.bundle.ipcamera.RecordInfo;

public class DaHuaPlayerWindows implements CameraPlayWindow {

    private Context context;
    private LCOpenSDK_PlayWindow playWindow;

    static{
        // Runs once when the class loads, so the API host is set before any instance creates a
        // window.
        LCOpenSDK_Api.setHost("openapi.lechange.cn:443");
    }

    public DaHuaPlayerWindows(Context context) {
        this.context = context;
    }

    @Override
    public void setWindowListener(PlayerStatusListener playerStatusListener){
        DaHuaPlayerEventProxy daHuaPlayerEventProxy = new DaHuaPlayerEventProxy();
        // The Handler is bound to the context's main looper, so listener callbacks arrive on the
        // UI thread.
        daHuaPlayerEventProxy.setHandler(new Handler(context.getMainLooper()));
        daHuaPlayerEventProxy.setPlayerStatusListener(playerStatusListener);
        playWindow.setWindowListener(daHuaPlayerEventProxy);
    }

    @Override
    public void play(PlayInfo playInfo) {
        RecordInfo recordInfo = playInfo.getRecordInfo();
        if(isPlayBack(recordInfo)){
            // The channel id is parsed as an int, so a non-numeric id throws
            // NumberFormatException; a null encrypt key falls back to the device code.
            playWindow.playRtspPlayback(playInfo.getToken(), playInfo.getDeviceCode(),
                    Integer.parseInt(playInfo.getChannelId()),
                    playInfo.getEncryptKey()!=null?playInfo.getEncryptKey():playInfo.getDeviceCode(),
                    recordInfo.getRecordID(),
                    recordInfo.getStartTime(), recordInfo.getEndTime(), 0);
        }else {
            playWindow.playRtspReal(playInfo.getToken(), playInfo.getDeviceCode(),
                    playInfo.getEncryptKey()!=null?playInfo.getEncryptKey():playInfo.getDeviceCode(),
                    Integer.parseInt(playInfo.getChannelId()),1);
        }
    }

    @Override
    public void resume() {
        playWindow.resume();
    }

    @Override
    public void seek(long time) {
        playWindow.seek(time);
    }

    @Override
    public void stop(PlayInfo playInfo) {
        if(playInfo==null){
            return;
        }
        if(isPlayBack(playInfo.getRecordInfo())){
            playWindow.stopRtspPlayback();
        }else {
            playWindow.stopRtspReal();
        }
    }

    private boolean isPlayBack(RecordInfo recordInfo){
        // Null record info or a LIVE type means real-time streaming.
        return recordInfo!=null && !RecordInfo.RecordType.LIVE.equals(recordInfo.getType());
    }

    @Override
    public void initPlayerWindows(FrameLayout frameLayout, int windowId) {
        FrameLayout fl = new FrameLayout(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(flp);
        // Each call adds a new full-size child container, and an existing SDK window is reused but
        // re-initialised into the new container.
        frameLayout.addView(fl);

        if(playWindow == null){
            playWindow = new LCOpenSDK_PlayWindow();
        }
        playWindow.initPlayWindow(context,fl,windowId);
    }

    @Override
    public void destroyPlayer() {
        // The context is cleared here, so setWindowListener and initPlayerWindows can no longer be
        // used on this instance.
        context = null;
        playWindow.uninitPlayWindow();
    }

    @Override
    public void pause() {
        playWindow.pause();
    }
}
