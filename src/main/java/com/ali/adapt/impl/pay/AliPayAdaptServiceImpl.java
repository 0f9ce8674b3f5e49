/*
 * Starts an Alipay payment through Cashdesk and reacts to the outcome, which arrives as a local
 * broadcast. pay sends the order fields in a parameter map, then registers a one-shot receiver for
 * the success and failure actions. The receiver turns the intent extras into an
 * AliPayPaymentResult and either hands it to the password-validation bridge or navigates to the
 * order's callback URL. Without a callback URL, it falls back to an order page built from the
 * order number.
 */
package com.ali.adapt.impl.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ali.adapt.api.pay.AliPayAdaptService;
import com.ali.adapt.api.pay.AliPayOrder;
import com.ali.adapt.api.pay.AliPayPaymentResult;
import com.ali.adapt.api.pay.AliPayResultListener;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;
import com.taobao.tao.alipay.export.Cashdesk;
import com.taobao.tao.alipay.export.PayPasswrdValidateBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付功能实现
 */
public class AliPayAdaptServiceImpl implements AliPayAdaptService {

  private static final String TAG = "AliPayAdaptServiceImpl";


  @Override
  public void pay(final AliPayOrder aliPayOrder, final AliPayResultListener resultListener) {
    try{
      Map<String, String> param = new HashMap<>();
      param.put("orderids", aliPayOrder.getOrderNo());
      param.put("signStr", aliPayOrder.getOrderToken());
      param.put("backURL", aliPayOrder.getCallbackUrl());
      param.put("singleTop", "true");
      Cashdesk.invokeAlipay(Globals.getApplication(), param);

      final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(
          Globals.getApplication());
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
      intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
      // A new anonymous receiver is registered on each pay call; it unregisters itself on the
      // first matching broadcast, so it handles at most one result.
      localBroadcast.registerReceiver(new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Unregistering first means the receiver is removed even when the intent or its action
          // is null and it returns early.
          localBroadcast.unregisterReceiver(this);

          if (intent == null) {
            Log.e(TAG, "null intent back Receiver!");
            return;
          }

          String action = intent.getAction();
          if (action == null) {
            Log.e(TAG, "null intent action back Receiver!");
            return;
          }

          // 支付返回结果
          AliPayPaymentResult paymentResult = parsePayResult(intent);

          // 校验密码回调
          if (PayPasswrdValidateBridge.wvCallBack != null) {
            // While the bridge holds a validation callback, the result goes only to the bridge and
            // no navigation happens.
            PayPasswrdValidateBridge.handleAlipayResult(
                paymentResult.getResult(),
                paymentResult.getMemo(),
                paymentResult.getOpenTime(),
                buildResultJson(paymentResult));
            return;
          }

          // On success it navigates to the callback URL unchanged; on failure it passes the result
          // so that its JSON is appended as a query parameter.
          if (TextUtils.equals(action, "com.alipay.android.app.pay.ACTION_PAY_SUCCESS")) {
            navigateToCallback(aliPayOrder.getOrderNo(), paymentResult.getCallBackUrl(), null);
          } else if (TextUtils.equals(action, "com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
            navigateToCallback(aliPayOrder.getOrderNo(), paymentResult.getCallBackUrl(),
                paymentResult);
          }
        }
      }, intentFilter);
    }catch (Exception e){

    }

  }

  /**
   * Copies the resultStatus, memo, result and openTime extras into the result; a missing extra
   * stays null.
   */
  private static AliPayPaymentResult parsePayResult(Intent intent) {
    AliPayPaymentResult paymentResult = new AliPayPaymentResult();
    paymentResult.setResultCode(intent.getStringExtra("resultStatus"));
    String memo = intent.getStringExtra("memo");
    String result = intent.getStringExtra("result");
    String openTime = intent.getStringExtra("openTime");

    paymentResult.setMemo(memo);
    paymentResult.setResult(result);
    paymentResult.setOpenTime(openTime);
    return paymentResult;
  }

  private void navigateToCallback(String orderNo, String callbackUrl,
                                  AliPayPaymentResult paymentResult) {
    String target = callbackUrl;
    // The callback URL comes from the broadcast result, not from the order; if it is null or
    // empty, the order page is used instead.
    if (!TextUtils.isEmpty(target)) {
      Uri u = Uri.parse(target);

      if (paymentResult != null) {
        Uri.Builder builder = u.buildUpon();
        String path = u.getPath();
        // A URL with no path, such as a bare host, gets an empty path segment before the query
        // parameter is added.
        if (path == null || path.length() == 0) {
          builder.appendPath("");
        }
        builder.appendQueryParameter("alipayResult", Uri.encode(buildResultJson(paymentResult)));
        target = builder.toString();
      }
      navigateTo(target);
    } else {
      String orderUrl = buildOrderUrl(orderNo);
      navigateTo(orderUrl);
    }
  }

  @NonNull
  private static String buildResultJson(AliPayPaymentResult paymentResult) {
    // Builds the JSON by string concatenation: result r, memo m and code c give
    // {"result":"r","memo":"m","ResultStatus":"c"}; a null field appears as the text null inside
    // the quotes.
    return "{\"result\":\"" + paymentResult.getResult()
        + "\",\"memo\":\"" + paymentResult.getMemo()
        + "\",\"ResultStatus\":\"" + paymentResult.getResultCode() + "\"}";
  }

  private static void navigateTo(String url) {
    // Navigation starts from the application context rather than from an activity.
    Nav.from(Globals.getApplication()).toUri(url);
  }

  /**
   * Order detail page for a single order id, otherwise the list of orders waiting for payment.
   */
  private static String buildOrderUrl(String orderIds) {
    if (orderIds == null) {
      return "http://tm.m.taobao.com/list.htm?OrderListType=wait_to_pay";
    }

    // A comma means several order ids, which also lead to the wait-to-pay list.
    if (orderIds.indexOf(",") != -1) {
      return "http://tm.m.taobao.com/list.htm?OrderListType=wait_to_pay";
    } else {
      // A single id such as 123 is used for both bizOrderId and payOrderId.
      return String.format("http://tm.m.taobao.com/order/order_detail.htm?bizOrderId=%s&archive=0&payOrderId=%s", orderIds, orderIds);
    }
  }

  @Override
  public void queryPayResult(String outTradeNo, AliPayResultListener resultListener) {

  }
}
