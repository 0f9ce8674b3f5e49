/*
 * Builds the rows of the message tab. loadCommonMessageData asks the MessageService for the main
 * message summaries. Each result, cached or fresh, passes through convertMessageMainItem, and the
 * typed rows then reach the caller's LoadCommonMessageDataCallback. getAnnMessageData supplies a
 * fixed announcement entry that is built locally and never fetched.
 */
package com.alibaba.cun.assistant.module.message.model;

import com.alibaba.cun.assistant.module.message.model.bean.MessageEmptyItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTitleItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.callback.GetMsgMainCallback;
import com.taobao.cun.bundle.message.model.MessageMainItem;

import java.util.ArrayList;
import java.util.List;

public class MessageTabModel {

    /**
     * Returns a new announcement summary each call. It has zero unread count, zero create time,
     * empty content and needClear set to "n".
     */
    public static MessageMainItem getAnnMessageData(){
        MessageMainItem mainItem = new MessageMainItem();
        mainItem.msgTypeTitle = "优品公告";
        mainItem.unReadCnt = 0;
        mainItem.msgType = "ann";
        mainItem.msgCreateTime = 0L;
        mainItem.content = "";
        mainItem.icon = "https://gw.alicdn.com/tfs/TB1REPPejDpK1RjSZFrXXa78VXa-55-55.png";
        mainItem.needClear = "n";
        mainItem.unReadCnt = 0;
        return mainItem;
    }

    public interface LoadCommonMessageDataCallback {
        void onFailure();

        void onSuccess(boolean isCache, List<MessageTabItem> items);
    }

    /**
     * isTimeEnable is passed to the service inverted. On failure the caller's callback is notified
     * first, and the trace is recorded after it.
     */
    public static void loadCommonMessageData(boolean isTimeEnable, final LoadCommonMessageDataCallback loadCommonMessageDataCallback) {
        BundlePlatform.getService(MessageService.class).getMsgMain(new GetMsgMainCallback() {
            @Override
            public void onFailure(boolean isCache, ResponseMessage msg) {
                loadCommonMessageDataCallback.onFailure();
                MessageTraceUtil.traceFail("LoadMessageItem", null, null, null);
            }

            @Override
            public void onSuccess(boolean isCache, List<MessageMainItem> data) {
                // isCache is passed through unchanged, so callers can tell cached rows from fresh
                // ones.
                loadCommonMessageDataCallback.onSuccess(isCache, convertMessageMainItem(data));
            }

            @Override
            public void prepare(boolean isCache, ApiExecutor apiExecutor) {

            }
        },!isTimeEnable);
    }

    /**
     * Wraps the summaries in tab items with view type codes: 5 for the leading title row, 1 for
     * each message and 6 for the trailing empty row. With two messages the list has four items:
     * title, message, message, empty. An empty list gives only the title and empty rows, and a
     * null list throws.
     */
    public static List<MessageTabItem> convertMessageMainItem(List<MessageMainItem> data) {
        List<MessageTabItem> messageTabItems = new ArrayList<MessageTabItem>();

        MessageTitleItem titleItem = new MessageTitleItem("系统消息");
        messageTabItems.add(new MessageTabItem(5, titleItem));

        for (MessageMainItem messageItem : data) {
            messageTabItems.add(new MessageTabItem(1, messageItem));
        }

        messageTabItems.add(new MessageTabItem(6, new MessageEmptyItem()));
        return messageTabItems;
    }
}
