/*
 * Gives callers the device utdid and user id from an injected MiscInfo source, returning null for
 * either when nothing has been injected.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.inject.definition.MiscInfo;
import com.taobao.tao.purchase.inject.ExternalInject;

public class MiscInfoWrapper {

    @ExternalInject
    public static MiscInfo miscInfo;

    public static String getUtdid(Context context) {
        String utdId = null;
        if (miscInfo != null) {
            utdId = miscInfo.getUtdid(context);
        }
        return utdId;
    }

    public static String getUserId() {
        String userId = null;
        if (miscInfo != null) {
            userId = miscInfo.getUserId();
        }
        return userId;
    }
}
