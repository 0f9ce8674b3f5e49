/*
 * Callbacks for the announcement list view: a loaded page of items with an append flag and page
 * number, or a failed response.
 */
package com.taobao.cun.bundle.business.ann.view;

import com.taobao.cun.bundle.ann.AnnMessageListItem;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;

import java.util.List;

public interface IAnnMessageListView {

	void loadAnnMessageSuccess(boolean isAppend, List<AnnMessageListItem> messageEntryList,int pageNum);

	void loadAnnMessageFailure(ResponseMessage responseMessage);

}
