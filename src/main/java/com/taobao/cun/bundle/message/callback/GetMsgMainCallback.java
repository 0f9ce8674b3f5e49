/*
 * Receives the message-center summary rows, one per message type. As with the list callback, each
 * stage is flagged as cached or not, and prepare exposes the request's ApiExecutor.
 */
package com.taobao.cun.bundle.message.callback;

import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.message.model.MessageMainItem;

import java.util.List;

public interface GetMsgMainCallback {

  public void prepare(boolean fromCache, ApiExecutor handle);

  public void onSuccess(boolean isFromCache, List<MessageMainItem> messageMainItemList);

  public void onFailure(boolean fromCache, ResponseMessage error);
}
