package com.alibaba.cun.assistant.module.message.util;

import android.support.annotation.NonNull;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.work.service.UnReadMessageService;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.callback.GetUnreadMsgNumCallback;
import com.taobao.cun.util.StringUtil;

/**
 * Unread messages: the total from the message center becomes the message tab's badge, and a
 * message type is marked read. Pages reach the same calls as the bridge plugin
 * "YouPinMessageHandler": "getTotalUnreadCnt" answers {count}, "setMsgUnread" ({msgType}) marks
 * that type read.
 */
public class MessageHelper extends WVApiPlugin implements UnReadMessageService {

    public interface UnreadCountCallback {
        void onCount(int count);
    }

    @Override
    public void getTotalUnreadCnt() {
        loadTotalUnreadCnt(null);
    }

    private static void loadTotalUnreadCnt(final UnreadCountCallback callback) {
        BundlePlatform.getService(MessageService.class).getUnreadNum(new GetUnreadMsgNumCallback() {
            @Override
            public void onSuccess(int unReadcnt) {
                MessageContext.setTotalUnread(unReadcnt);
                if (callback != null) {
                    callback.onCount(MessageContext.getTotalUnread());
                }
            }

            @Override
            public void onFailure(ResponseMessage error) {
                MessageTraceUtil.traceFail("GetUnreadCount", null,
                        error == null ? null : error.getRetCode(), error == null ? null : error.getRetMsg());
                if (callback != null) {
                    callback.onCount(-1);
                }
            }
        });
    }

    /**
     * The message center only marks a whole type read: a count of 0 does that and then reloads
     * the total; other counts change nothing.
     */
    public static void setMsgUnread(String msgType, int count) {
        if (count > 0 || StringUtil.isBlank(msgType)) {
            return;
        }
        BundlePlatform.getService(MessageService.class).msgSetStatus(msgType, new SimpleApiCallback() {
            @Override
            public void onSuccess(int apiId, @NonNull Object data, Object... extras) {
                loadTotalUnreadCnt(null);
            }
        });
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if ("getTotalUnreadCnt".equals(action)) {
            loadTotalUnreadCnt(new UnreadCountCallback() {
                @Override
                public void onCount(int count) {
                    WVResult result = new WVResult();
                    if (count < 0) {
                        result.setResult(WVResult.FAIL);
                        callback.error(result);
                        return;
                    }
                    result.setSuccess();
                    result.addData("count", count);
                    callback.success(result);
                }
            });
            return true;
        }
        if ("setMsgUnread".equals(action)) {
            String msgType = null;
            try {
                msgType = JSONObject.parseObject(params).getString("msgType");
            } catch (Exception e) {
                // no parameters: nothing to mark
            }
            if (StringUtil.isBlank(msgType)) {
                callback.error(new WVResult(WVResult.FAIL));
                return true;
            }
            setMsgUnread(msgType, 0);
            callback.success();
            return true;
        }
        return false;
    }
}
