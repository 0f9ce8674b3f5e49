/*
 * Router action that opens the lock screen from the message's Android context with the flag set to
 * true; the callback is never called.
 */
package com.alibaba.cun.assistant.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.LockScreenHelper;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class LockScreenAction {
    public void jumpToLockScreenPage(RouterMessage routerMessage, InvokeCallback callback) {
        LockScreenHelper.jumpToLockScreen(routerMessage.androidContext, true);
    }
}
