/*
 * Callbacks the detail presenter uses to deliver a loaded detail with its latest flag, a failed
 * response, or an org-change tip.
 */
package com.taobao.cun.bundle.business.ann.view;

import com.taobao.cun.bundle.business.ann.model.AnnMessageDetail;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;

public interface IAnnMessageDetailView {

	void onFailure(ResponseMessage responseMessage);

	void onSuccess(boolean isLastestDetail, AnnMessageDetail annMessageDetail);

	void showTopTip(String orgName);

}
