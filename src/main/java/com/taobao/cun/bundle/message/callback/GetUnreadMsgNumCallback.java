/*
 * Receives an unread count or the failure response, with no cache flag.
 */
package com.taobao.cun.bundle.message.callback;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

public interface GetUnreadMsgNumCallback {

  public void onSuccess(int unReadcnt);

  public void onFailure(ResponseMessage error);
}
