/*
 * Handles the "message/home" bundle action by routing from the top activity to a generic fragment
 * host that shows the message tab fragment, titled 消息.
 */
package com.alibaba.cun.assistant.module.message.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.UrlBuilder;

@Keep
public class MessageAction {
    @BundleAction(uri = "message/home")
    public void jumpToMessage(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setScheme("cunpartner").setHost("cun/fragment");
        // The fragment class is passed by its fully qualified name, so renaming or moving
        // MessageTabFragment changes the routed value.
        urlBuilder.addParam("fragmentClassName", MessageTabFragment.class.getName());
        urlBuilder.addParam("title", "消息");
        BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(), urlBuilder.build(),
            null
        );
    }
}
