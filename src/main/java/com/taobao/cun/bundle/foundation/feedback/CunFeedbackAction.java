/*
 * Router action at feedback/clearall that asks the global feedback service to clear all its state;
 * it never invokes the callback.
 */
package com.taobao.cun.bundle.foundation.feedback;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class CunFeedbackAction {
    @BundleAction(uri="feedback/clearall")
    @Keep
    public void clearAll(RouterMessage message, InvokeCallback callback){
        BundlePlatform.getService(CunFeedBackService.class).clearAllTimes();
    }
}
