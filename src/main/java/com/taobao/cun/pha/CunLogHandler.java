package com.taobao.cun.pha;

import com.taobao.cun.util.Logger;
import com.taobao.pha.core.ILogHandler;

/** The PHA SDK's log goes to the app's log. */
public class CunLogHandler implements ILogHandler {

    @Override
    public void logd(String tag, String message) {
        Logger.d(tag, message);
    }

    @Override
    public void loge(String tag, String message) {
        Logger.e(tag, message);
    }
}
