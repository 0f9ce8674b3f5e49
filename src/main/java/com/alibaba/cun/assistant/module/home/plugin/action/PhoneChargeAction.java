/*
 * Handles the service-alipay/phone_charge route by opening a phone-charge page. The page URL is
 * built from the AWP base URL and a fixed path.
 */
package com.alibaba.cun.assistant.module.home.plugin.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

@Keep
public class PhoneChargeAction {

  @Keep
  @BundleAction(uri = "service-alipay/phone_charge")
  public void execute(RouterMessage routerMessage, InvokeCallback callback) {

    String url = CunAppContext.getAwpUrl("/app/cz/cost.html?clientSource=cuntao_1&navType=alitx");
    // The path already has a query string, so the URL-encoded TTID is appended with '&'.
    url = url + "&ttid=" + StringUtil.urlEncodeIgnoreException(CunAppContext.getTTID());
    RouterAnimHelper.router(routerMessage.androidContext, url);
  }
}
