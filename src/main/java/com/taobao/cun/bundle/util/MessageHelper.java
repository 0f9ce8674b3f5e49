package com.taobao.cun.bundle.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.ui.UIHelper;

/**
 * Common handling of a gateway answer on a screen: a failed answer shows its message as a toast
 * and tells the caller not to go on.
 */
public class MessageHelper {

    private static final MessageHelper INSTANCE = new MessageHelper();

    private static final String DEFAULT_ERROR = "网络不给力，请稍后重试";

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A handler message carrying a proxy's finished request (msg.obj); anything else is a failure.
     */
    public boolean process(Message msg, Context context) {
        if (msg == null || !(msg.obj instanceof BaseProxy.Param)) {
            show(context, null);
            return false;
        }
        return process((BaseProxy.Param) msg.obj, context);
    }

    public boolean process(BaseProxy.Param param, Context context) {
        if (param == null) {
            show(context, null);
            return false;
        }
        if (param.isSuccessed()) {
            return true;
        }
        show(context, param.getRetString());
        return false;
    }

    public void process(Context context, ResponseMessage responseMessage) {
        show(context, responseMessage == null ? null : responseMessage.genMessage());
    }

    /** Shown on the main thread: proxies finish their requests on pool threads. */
    private static void show(final Context context, final String text) {
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UIHelper.showToastAsCenter(context, TextUtils.isEmpty(text) ? DEFAULT_ERROR : text);
                }
            });
        }
    }
}
