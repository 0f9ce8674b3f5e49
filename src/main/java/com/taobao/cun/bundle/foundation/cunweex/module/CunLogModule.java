/*
 * Lets Weex JS write to the app Logger through the "cunLog" module, with one method per log level,
 * each run on the UI thread.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "cunLog")
public class CunLogModule extends WXModule {

    /**
     * log is an alias of logV: both write at verbose level with the given tag and message.
     */
    @JSMethod(uiThread = true)
    public void log(String tag,String message){
        Logger.v(tag,message);
    }

    @JSMethod(uiThread = true)
    public void logV(String tag,String message){
        Logger.v(tag,message);
    }

    @JSMethod(uiThread = true)
    public void logD(String tag,String message){
        Logger.d(tag,message);
    }

    @JSMethod(uiThread = true)
    public void logI(String tag,String message){
        Logger.i(tag,message);
    }

    @JSMethod(uiThread = true)
    public void logW(String tag,String message){
        Logger.w(tag,message);
    }

    @JSMethod(uiThread = true)
    public void logE(String tag,String message){
        Logger.e(tag,message);
    }
}
