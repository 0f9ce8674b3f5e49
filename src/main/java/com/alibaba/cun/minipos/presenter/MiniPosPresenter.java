/*
 * Implements the purchase presenter's UI steps for the mini POS: choosing a buyer, scanning a
 * payment code, moving to settlement, and showing a single shared progress dialog and toasts.
 * Buyer and payment choices route to cunpartner pages through BundlePlatform, read the Intent that
 * comes back, and report to the IScanQrCodeListener with either a code string or onCancel.
 * progressDialog is the only state held; the show methods reuse it while it is showing, and reset
 * or hideProgress dismiss it and drop it.
 */
package com.alibaba.cun.minipos.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alibaba.cun.minipos.common.ToastHelper;
import com.alibaba.cun.minipos.event.CloseCartPageEvent;
import com.alibaba.cun.pos.trade.presenter.IPurchasePresenter;
import com.alibaba.cun.pos.trade.presenter.IScanQrCodeListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import de.greenrobot.event.EventBus;

public class MiniPosPresenter implements IPurchasePresenter {

  /**
   * Request codes passed to needResult for the buyer routes and the payment scan route.
   */
  private final static short USER_CODE = 10000;// 选择会员码
  private final static short PAY_CODE = 10001;// 选择支付码

  private NetworkProgressDialog progressDialog;

  @Override
  public void reset() {
    // Dismisses any dialog and cancels the toast, so the next show call starts from no dialog.
    if (progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    ToastHelper.cancel();
  }

  @Override
  public void scanUserQrCode(final Context context, final IScanQrCodeListener listener) {
    // Item order matters, because index 0 opens the member-code scanner and index 1 opens the
    // customer search page.
    final String[] items = {"淘宝会员购买", "非淘宝会员购买"};
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("选择购买方式")
      .setItems(items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (which == 0) {
            String buildUrl = new UrlBuilder()
              .setScheme("cunpartner").setHost("service/scancode")
              .addParam("scanning_type", "user_code_type")
              .addParam("fetchCode", "true") // 是否获取二维码的code值，true表示获取
              .addParam("type", "767")
              .addParam("hasTab", "false") // false表示不显示Tab
              .addParam("barCodeHintText", "请扫描手淘会员码")
              .needResult(USER_CODE)
              .build();
            BundlePlatform.route(context, buildUrl, new RouteResultHandler() {
              @Override
              public void onRouteResult(int resultCode, Object resultData) {
                // A result that is not an Intent reaches neither listener callback, so the
                // listener hears nothing in that case.
                if (resultData instanceof Intent) {
                  String code = ((Intent) resultData).getStringExtra("code");
                  // A blank or missing code counts as a cancellation.
                  if (StringUtil.isBlank(code)) {
                    listener.onCancel();
                  } else {
                    listener.onScanQrCode(code);
                  }
                }
              }
            });

          } else if (which == 1) {
            String customerSearchPageUrl = new UrlBuilder()
              .setScheme("cunpartner").setHost("customer/search")
              .addParam("scanning_type", "user_code_type")
              .addParam("posCustomerType", "true")
              .addParam("title", "选择客户")
              .needResult(USER_CODE)
              .build();

            BundlePlatform.route(context, customerSearchPageUrl, new RouteResultHandler() {
              @Override
              public void onRouteResult(int resultCode, Object resultData) {
                if (resultData instanceof Intent) {
                  Intent data = (Intent) resultData;
                  String customerId = data.getStringExtra("userId");
                  String customerName = data.getStringExtra("userName");
                  // Without a customer id the choice counts as cancelled, even if a name came
                  // back.
                  if (StringUtil.isBlank(customerId)) {
                    listener.onCancel();
                  } else {
                    // The non-member buyer reaches the same onScanQrCode callback as a JSON string
                    // with keys #customerId# and #customerName, so that callback receives either a
                    // raw code or this JSON.
                    JSONObject json = new JSONObject();
                    json.put("#customerId#", customerId);
                    json.put("#customerName", customerName);
                    listener.onScanQrCode(json.toJSONString());
                  }
                }

              }
            });
          }
        }
      });
    builder.create();
    // show() builds and displays the dialog; picking an item dismisses it and runs the click
    // listener above.
    builder.show();
  }

  @Override
  public void scanPayQrCode(final Context context, String amount, final IScanQrCodeListener listener) {
    // Same scanner route as the member scan, but with scanning_type alipay_code_type and request
    // code PAY_CODE.
    String buildUrl = new UrlBuilder()
      .setScheme("cunpartner").setHost("service/scancode")
      .addParam("scanning_type", "alipay_code_type") // 支付码类型=alipay_code_type - 用于 支付阶段展示的页面
      .addParam("fetchCode", "true") // 是否获取二维码的code值，true表示获取
      .addParam("type", "767")
      .addParam("hasTab", "false") // false表示不显示Tab
      .addParam("barCodeHintText", "请扫描手淘会员码")
      .needResult(PAY_CODE)
      .build();
    BundlePlatform.route(context, buildUrl, new RouteResultHandler() {
      @Override
      public void onRouteResult(int resultCode, Object resultData) {
        if (resultData instanceof Intent) {
          String code = ((Intent) resultData).getStringExtra("code");
          if (StringUtil.isBlank(code)) {
            listener.onCancel();
          } else {
            listener.onScanQrCode(code);
          }
        }
      }
    });
  }

  @Override
  public void gotoSettlement(Context context) {
    // Routes without waiting for a result, then posts CloseCartPageEvent on the default EventBus
    // for any subscriber.
    BundlePlatform.router(context,
      new UrlBuilder()
        .setScheme("cunpartner")
        .setHost("pos/settlement")
        .build());

    EventBus.getDefault().post(new CloseCartPageEvent());
  }

  @Override
  public void showProgress(Context context) {
    // Delegates with an empty message.
    showProgress(context, "");
  }

  @Override
  public void showProgress(Context context, String msg) {
    // A dialog that is showing is reused, made non-cancelable and given the new message; otherwise
    // a new non-cancelable dialog replaces the reference, and an existing hidden one is not
    // dismissed first.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.setCancelable(false);
      progressDialog.setMessage(StringUtil.defaultIfBlank(msg));
    } else {
      // The cast requires UIHelper to return a NetworkProgressDialog here.
      progressDialog = (NetworkProgressDialog) UIHelper.showProDialogWithoutCancelable(context, "", msg);
    }
  }

  @Override
  public void showCancelableProgress(Context context, DialogInterface.OnCancelListener cancelListener) {
    // Same reuse rule, but this path makes the dialog cancelable, clears its message and swaps in
    // the new cancel listener.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.setCancelable(true);
      progressDialog.setMessage("");
      progressDialog.resetOnCancelListener(cancelListener);
    } else {
      progressDialog = UIHelper.showProDialog(context, "", "", cancelListener);
    }
  }

  @Override
  public void hideProgress() {
    // Clearing the field makes the next show call build a new dialog.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  public void showToast(Context context, String message) {
    ToastHelper.showToast(context, message);
  }
}
