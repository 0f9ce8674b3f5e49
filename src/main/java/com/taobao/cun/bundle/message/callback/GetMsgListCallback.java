/*
 * Receives the result of a message-list request. Each stage carries a flag saying whether the data
 * came from cache, and prepare hands over the ApiExecutor for the request.
 */
package com.taobao.cun.bundle.message.callback;

import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.message.model.MessageItem;

import java.util.List;

public interface GetMsgListCallback {

  public void prepare(boolean fromCache, ApiExecutor handle);

  public void onSuccess(boolean isFromCache, List<MessageItem> data);

  public void onFailure(boolean fromCache, ResponseMessage error);
}
