/*
 * Handles the service-travel/ticket route by opening the train-ticket search page under the AWP
 * base URL. The request's context is passed to the router.
 */
package com.alibaba.cun.assistant.module.home.plugin.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class TravelTicketAction {
    @Keep
    @BundleAction(uri = "service-travel/ticket")
    public void execute(RouterMessage routerMessage, InvokeCallback callback) {
        String url = CunAppContext.getAwpUrl("/trip/train/search/index.html?hideCall=1&hideSM=1&ttid=YOUR_TTID");
        RouterAnimHelper.router(routerMessage.androidContext,url);
    }
}
