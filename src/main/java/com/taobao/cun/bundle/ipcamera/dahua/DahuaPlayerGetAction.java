/*
 * Router action that answers a player-window request with a new DaHuaPlayerWindows bound to the
 * message's Android context; @Keep stops the class and method from being stripped.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class DahuaPlayerGetAction {

    @Keep
    public void getPlayerWindow(RouterMessage message, InvokeCallback callback) {
        callback.notifyFinish(new DaHuaPlayerWindows(message.androidContext));
    }

}
