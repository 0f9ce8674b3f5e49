/*
 * Receives the outcome of a paged list load: the items with a refresh flag and a total count, or a
 * failure response.
 */
package com.taobao.cun.bundle.ann;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

import java.util.List;

public interface AnnListCallback{

	public void onLoadSuccess(boolean refresh,List<AnnMessageListItem> messages,int totalSize);

	public void  onLoadFailure(ResponseMessage message);
}
