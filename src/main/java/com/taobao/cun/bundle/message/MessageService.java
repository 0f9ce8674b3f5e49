/*
 * Declares the message-center calls: the per-type summary, paged message lists, marking messages
 * read by type, by id or all at once, details, and unread counts. Every method is void, so results
 * arrive only through the callback passed in.
 */
package com.taobao.cun.bundle.message;

import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.message.callback.GetMsgListCallback;
import com.taobao.cun.bundle.message.callback.GetMsgMainCallback;
import com.taobao.cun.bundle.message.callback.GetUnreadMsgNumCallback;

public interface MessageService {

  void getMsgMain(GetMsgMainCallback callback, boolean isRefresh);

  void getMsgList(int pageNum, int pageSize, String msgType, GetMsgListCallback callback,
      boolean isRefresh);

  void msgSetStatus(String msgType, SimpleApiCallback callback);

  void msgSetStatusByMsgId(String msgId, SimpleApiCallback callback);

  void msgSetAllStatus(SimpleApiCallback callback);

  void getUnreadNum(GetUnreadMsgNumCallback callback);

  void getMsgDetail(String msgId, SimpleApiCallback callback);

  void getUnreadNumWithAnn(String msgType, GetUnreadMsgNumCallback callback);
}
