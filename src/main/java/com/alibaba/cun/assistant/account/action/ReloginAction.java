/*
 * Router action that, when invoked, fetches the partner account service from the bundle platform
 * and asks it to re-login.
 */
package com.alibaba.cun.assistant.account.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class ReloginAction {

    public void jumpToRelogin(RouterMessage routerMessage,
                              InvokeCallback invokeCallback) {
        CunPartnerAccountService cunPartnerAccountService = BundlePlatform.getService(CunPartnerAccountService.class);
        // The router message and callback are not read; all re-login work happens in the service.
        cunPartnerAccountService.reLogin();
    }
}
