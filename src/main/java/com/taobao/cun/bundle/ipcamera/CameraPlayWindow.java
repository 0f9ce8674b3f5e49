/*
 * Contract for a camera video window that plays live or recorded PlayInfo streams, supports pause,
 * resume, seek and stop, and reports status to a PlayerStatusListener.
 */
package com.taobao.cun.bundle.ipcamera;

import android.widget.FrameLayout;

public interface CameraPlayWindow {

    void setWindowListener(PlayerStatusListener playerStatusListener);

    void play(PlayInfo playInfo);
    //暂停点播/录像
    void pause();
    //恢复
    void resume();
    //跳转到指定时间
    void seek(long time);
    //停止播放录像和点播
    void stop(PlayInfo playInfo);
    //初始化播放窗口
    void initPlayerWindows(FrameLayout frameLayout, int windowId);
    //退出播放界面调用，释放播放窗口
    void destroyPlayer();
}
