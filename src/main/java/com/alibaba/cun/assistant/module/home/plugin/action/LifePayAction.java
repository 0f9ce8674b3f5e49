/*
 * Runs the life-payment flow for the service-alipay/life_payment route as a chain of asynchronous
 * steps. execute requests an authorization page URL. The handler then registers receiver and opens
 * that page with URL hooks. When the web view hits the redirect hook, a charge URL is fetched and
 * loaded; when it hits the partner-pay hook, the page's query goes to the Alipay SDK. The context
 * and callback sit in weak fields that every step shares. lastParam always holds the latest
 * request, so a cancel aborts whichever request is pending.
 */
package com.alibaba.cun.assistant.module.home.plugin.action;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.plugin.mtop.AliPayMtopProxy;
import com.alibaba.cun.assistant.module.home.plugin.mtop.GetAppAuthCodeUrl;
import com.alibaba.cun.assistant.module.home.plugin.mtop.GetPucChargeUrl;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.alipay.AlipayProxy;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeTicket;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.publics.windvane.BrowserEvent;
import com.taobao.cun.bundle.publics.windvane.OverrideUrlMessage;
import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.cun.util.UrlHelper;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class LifePayAction {

  private static final String LIFE_PAY_URL = "https://lifeexprod.alipay.com/h5/partnerpay.htm";

  private static final String ALIPAY_JSBRIDGE = "javascript:var AlipayJSBridge = function(){this.call = function(m){}}";

  private static final String ALIPAY_HIDE_HEAD = "javascript:try{document.getElementsByClassName('head')[0].style.display = 'none';}"
      + "catch(err){}";

  private static final int GET_APP_AUTH_CODE = 1;

  private static final int GET_PUC_CHARGE_URL = 2;

  /**
   * Held weakly so that a late reply or receiver does not keep the page in memory. Each step reads
   * it again and skips its work when it has been cleared.
   */
  private WeakReference<Context> androidContextRef;

  private WeakReference<InvokeCallback> callbackRef;

  private BaseProxy.Param lastParam;

  /**
   * Stays registered from the opening of the auth page until the web view exits or the caller
   * cancels.
   */
  private MessageReceiver<OverrideUrlMessage> receiver = new MessageReceiver<OverrideUrlMessage>() {
    @Override
    public void onMessage(OverrideUrlMessage message) {
      if (message.isWebviewExit) {
        BundlePlatform.unregisterMessageReceiver(OverrideUrlMessage.class, this);
      } else {
        // This is the final step. The query of the origin URL, with an appId parameter appended,
        // goes to the Alipay SDK from the top activity. On success the web page closes and the
        // callback finishes true; on failure a pay-failed toast shows and it finishes false.
        if (message.overrideUrl.contains("lifeexprod.alipay.com/h5/partnerpay.htm")) {
          Uri originUri = UrlHelper.parseIgnoreException(message.originUrl);
          if (originUri != null) {
            String query = originUri.getQuery();
            query = query + "&appId=\"YOUR_ALIPAY_APP_ID\"";
            BundlePlatform.getService(AlipayProxy.class)
                .alipay(CunAppActivitiesManager.getTopActivityInstance(), query, new AlipayProxy.RequestCallback() {
                  @Override
                  public void onSuccess(String resultCode, String memo, String result) {
                    BundlePlatform.postMessage(new BrowserEvent(BrowserEvent.BACK));
                    notifyResult(true);
                  }

                  @Override
                  public void onFailure(String resultCode, String memo, String result) {
                    showTip("", R.string.home_service_pay_failed);
                    notifyResult(false);
                  }
                });
          } else {
            notifyResult(false);
          }
        } else {
          // Any other override is the redirect hook. Its auth_code parameter is exchanged for a
          // charge URL, and the reply comes back to the handler as GET_PUC_CHARGE_URL.
          String authCode = UrlHelper.pickParam(message.originUrl, "auth_code");
          lastParam = new AliPayMtopProxy().getPucChargeUrlByCode(authCode, handler.obtainMessage(GET_PUC_CHARGE_URL));
        }
      }
    }
  };

  /**
   * Uses the main looper, so both replies are handled on the UI thread. Success paths return
   * early. Every other path, including an auth reply that arrives after the context was cleared,
   * falls through to notifyResult(false).
   */
  private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {

      switch (msg.what) {
        case GET_APP_AUTH_CODE:
          GetAppAuthCodeUrl getAppAuthCodeUrl = (GetAppAuthCodeUrl)msg.obj;
          if (getAppAuthCodeUrl.isSuccessed() && StringUtil.isNotBlank(getAppAuthCodeUrl.resultUrl)) {
            Context context = null;
            if (androidContextRef != null) {
              context = androidContextRef.get();
            }
            if (context != null) {
              String redirectUrl = UrlHelper.pickParam(getAppAuthCodeUrl.resultUrl, "redirect_uri");
              // The hooks make the web view report the redirect URI and LIFE_PAY_URL to receiver.
              // The receiver is registered before routing so that no override is missed.
              JSONArray overrideUrls = getHookUrl(redirectUrl);
              JSONObject pageLoadedJs = getJsPatch(getAppAuthCodeUrl.resultUrl);
              BundlePlatform.registerMessageReceiver(OverrideUrlMessage.class, receiver);
              RouterAnimHelper.router(context, new UrlBuilder().setHost("h5_route")
                  .addParam("url", getAppAuthCodeUrl.resultUrl).addParam("_overrideUrl", overrideUrls.toString())
                  .addParam("_pageLoadedJs", pageLoadedJs.toString())
                  .addParam("_ctDisableSpm", "true")
                  .addParam("_cleanSessionCookie", getNeedCleanCookie().toString()).build());
              return true;
            }
          }
          break;
        case GET_PUC_CHARGE_URL:
          GetPucChargeUrl getPucChargeUrl = (GetPucChargeUrl)msg.obj;
          if (getPucChargeUrl.isSuccessed() && StringUtil.isNotBlank(getPucChargeUrl.url)) {
            // The browser that is already open loads the charge page. The callback stays pending
            // until the partner-pay step finishes it.
            BundlePlatform.postMessage(new BrowserEvent(BrowserEvent.LOAD_URL, getPucChargeUrl.url));
            return true;
          } else {
            BundlePlatform.postMessage(new BrowserEvent(BrowserEvent.EXIT));
            // Shows the server's return message if there is one, and the network-error string
            // otherwise.
            showTip(getPucChargeUrl.getRetString(), R.string.net_work_error);
          }
          break;
        default:
          break;
      }
      notifyResult(false);
      return true;
    }
  });

  /**
   * Does nothing once the callback has been collected.
   */
  private void notifyResult(boolean valid) {
    InvokeCallback callback = null;
    if (callbackRef != null) {
      callback = callbackRef.get();
    }
    if (callback != null) {
      callback.notifyFinish(valid);
    }
  }

  private void showTip(String showTip, int strRes) {
    Context context = null;
    if (androidContextRef != null) {
      context = androidContextRef.get();
    }
    if (context != null) {
      UIHelper.showToast(context, R.drawable.toast_error,
          StringUtil.defaultIfBlank(showTip, context.getString(strRes)));
    }
  }

  /**
   * putOpt skips a null value, so a missing redirect_uri leaves that hook as an empty object.
   */
  private JSONArray getHookUrl(String redirectUrl){
    JSONArray overrideUrls = new JSONArray();
    JSONObject redirectHook = new JSONObject();
    try {
      redirectHook.putOpt("url", redirectUrl);
    } catch (Exception e) {

    }
    overrideUrls.put(redirectHook);
    JSONObject lifeHook = new JSONObject();
    try {
      lifeHook.putOpt("url", LIFE_PAY_URL);
    } catch (Exception e) {

    }
    overrideUrls.put(lifeHook);
    return overrideUrls;
  }

  /**
   * Maps URL patterns to scripts that run after the page loads. Pages matching the wildcard get
   * the head-hiding script, and the auth page gets a stub AlipayJSBridge whose call does nothing.
   */
  private JSONObject getJsPatch(String url) {
    JSONObject pageLoadedJs = new JSONObject();
    try {
      pageLoadedJs.put("https://jiaofei.alipay.com/*", ALIPAY_HIDE_HEAD);
      pageLoadedJs.put(url, ALIPAY_JSBRIDGE);
    } catch (Exception e) {

    }
    return pageLoadedJs;
  }

  /**
   * Maps a domain to the names of cookies, separated by semicolons, for the H5 route to clear.
   */
  private JSONObject getNeedCleanCookie() {

    JSONObject cleanObj = new JSONObject();
    try {
      cleanObj.putOpt("alipay.com", "ctoken;ALIPAYJSESSIONID");
    } catch (Exception e) {

    }
    return cleanObj;
  }

  @Keep
  @BundleAction(uri = "service-alipay/life_payment")
  public void execute(final RouterMessage routerMessage, final InvokeCallback callback) {
    androidContextRef = new WeakReference<>(routerMessage.androidContext);
    callbackRef = new WeakReference<>(callback);
    callback.turnOnAsynModeWithProgress(routerMessage.androidContext.getString(R.string.home_service_life_pay_waiting));
    callback.listenCancel(new InvokeCallback.CancelListener() {
      @Override
      public void onCancel(InvokeTicket ticket) {
        if (lastParam != null) {
          lastParam.cancel();
        }
        if (receiver != null) {
          BundlePlatform.unregisterMessageReceiver(OverrideUrlMessage.class, receiver);
        }
      }
    });
    // The first request of the chain; its reply arrives as GET_APP_AUTH_CODE.
    lastParam = new AliPayMtopProxy().getAppAuthCodeUrl(handler.obtainMessage(GET_APP_AUTH_CODE));
  }
}
