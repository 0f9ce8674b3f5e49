/*
 * Builds the code and message pair shown to callers from a response, unpacking a code and message
 * embedded in the message text when the response code is 1008.
 */
package com.taobao.cun.bundle.common.utils;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

public final class NetworkUtils {

    private NetworkUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static Pair<String, String> convertErrCode(ResponseMessage responseMessage) {
        String newRetCode = null;
        String newRetMessage = null;
        if ("1008".equals(responseMessage.getRetCode())
            && !TextUtils.isEmpty(responseMessage.getRetMsg())
            && responseMessage.getRetMsg().contains("||")) {
            // For example, "E01||bad input" gives code E01 and message "bad input". With three
            // parts the middle part is dropped.
            String[] msgs = responseMessage.getRetMsg().split("\\|\\|");
            if (msgs.length > 0) {
                newRetCode = msgs[0];
            }
            if (msgs.length > 1) {
                newRetMessage = msgs[msgs.length - 1];
            }
        }
        // Empty pieces fall back to the original values. "x||" splits to just ["x"], so x becomes
        // the code and genMessage() the message; "||m" keeps the original code.
        newRetCode = TextUtils.isEmpty(newRetCode) ? responseMessage.getRetCode() : newRetCode;
        newRetMessage = TextUtils.isEmpty(newRetMessage) ? responseMessage.genMessage() : newRetMessage;
        return new Pair<>(newRetCode, newRetMessage);
    }

}
