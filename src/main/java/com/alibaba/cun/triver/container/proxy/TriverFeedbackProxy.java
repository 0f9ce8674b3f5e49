/*
 * Handles feedback requests by writing one debug log line under the triver container tag; the
 * context and page are not used.
 */
package com.alibaba.cun.triver.container.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.taobao.cun.util.CunLog;

public class TriverFeedbackProxy implements IFeedbackProxy {
    @Override
    public void openFeedback(Context context, Page page) {
        CunLog.d("triver container", "call feedback");
    }
}
