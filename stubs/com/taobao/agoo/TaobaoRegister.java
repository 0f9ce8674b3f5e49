// Stand-in for the push SDK's registration entry (see README, stand-ins). There is no push
// channel: it keeps the alias the device is bound to and the messages reported as opened.
package com.taobao.agoo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TaobaoRegister {

    private static String alias;
    private static final List<String> clickedMessages = new ArrayList<>();

    private TaobaoRegister() {
    }

    public static synchronized void setAlias(Context context, String newAlias, Object callback) {
        alias = newAlias;
    }

    public static synchronized void clickMessage(Context context, String messageId, String extData) {
        clickedMessages.add(messageId);
    }

    /** Registers the device; with no push channel the token is the device id. */
    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) {
        if (callback != null) {
            callback.onSuccess(com.ut.device.UTDevice.getUtdid(context));
        }
    }
}
