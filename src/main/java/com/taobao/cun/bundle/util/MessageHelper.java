package com.taobao.cun.bundle.util;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.network.BaseProxy;

/**
 * Looks at a finished gateway request before its caller reads the result, and tells the user
 * what the caller does not.
 */
public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * False when the caller should stop: the request was cancelled, or the session is gone (the
     * user is told). Success and other failures are the caller's to read.
     */
    public boolean process(BaseProxy.Param param, Activity activity) {
        if (param.getType() == BaseProxy.ResponseType.CANCEL) {
            return false;
        }
        if (param.getType() == BaseProxy.ResponseType.SESSION_INVALID) {
            show(activity, "登录已失效，请重新登录");
            return false;
        }
        return true;
    }

    public void process(Activity activity, ResponseMessage message) {
        if (message != null) {
            show(activity, message.genMessage());
        }
    }

    private static void show(final Activity activity, final String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
