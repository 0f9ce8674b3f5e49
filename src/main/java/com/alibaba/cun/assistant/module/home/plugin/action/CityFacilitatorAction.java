/*
 * Handles the service-alipay/city_facilitator route. It asks a network proxy for a page URL and
 * opens that page through the in-app H5 route. The caller's InvokeCallback is put into
 * asynchronous mode with a waiting message and can cancel the pending request. It is finished with
 * true or false when the reply reaches the handler.
 */
package com.alibaba.cun.assistant.module.home.plugin.action;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.plugin.mtop.AliPayMtopProxy;
import com.alibaba.cun.assistant.module.home.plugin.mtop.GetCityFacilitatorUrl;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeTicket;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.cun.util.WeakReferenceHandler;

import java.util.Map;

@Keep
public class CityFacilitatorAction {

  @Keep
  @BundleAction(uri = "service-alipay/city_facilitator")
  public void execute(final RouterMessage routerMessage, final InvokeCallback callback) {
    // The handler holds the context weakly. handleMessage receives the context it is still
    // attached to, and the proxy result arrives in msg.obj.
    WeakReferenceHandler<Context> handler = new WeakReferenceHandler<Context>(routerMessage.androidContext) {
      @Override
      protected void handleMessage(Message msg, Context androidContext) {
        GetCityFacilitatorUrl getCityFacilitatorUrl = (GetCityFacilitatorUrl)msg.obj;
        // Only a successful reply with a non-blank URL opens the page. Any other reply finishes
        // the callback with false and shows an unavailable toast.
        if (getCityFacilitatorUrl.isSuccessed() && StringUtil.isNotBlank(getCityFacilitatorUrl.resultUrl)) {
          callback.notifyFinish(true);
          RouterAnimHelper.router(androidContext, new UrlBuilder().setHost("h5_route")
              .addParam("url", getCityFacilitatorUrl.resultUrl)
              .addParam("_ctDisableCheckUrl", "true")
              .addParam("_ctDisableSpm", "true").build());
        } else {
          callback.notifyFinish(false);
          UIHelper.showToast(androidContext, R.drawable.toast_info,
              androidContext.getString(R.string.home_service_city_facilitator_unavailable));
        }
      }
    };
    // The request param is kept so that a cancel from the caller can abort it.
    final BaseProxy.Param param = new AliPayMtopProxy().getCityFacilitatorUrl(handler.obtainMessage());
    callback.listenCancel(new InvokeCallback.CancelListener() {
      @Override
      public void onCancel(InvokeTicket ticket) {
        param.cancel();
      }
    });
    callback.turnOnAsynModeWithProgress(
        routerMessage.androidContext.getString(R.string.home_service_city_facilitator_waiting));

    // Each run of the action is recorded with the trace service.
    BundlePlatform.getService(TraceService.class).widgetUsed("CityFacilitator", (Map) null);
  }
}
