/*
 * Runs the client side of a doPay result. goToSimplePay first asks for confirmation when the
 * server sends a reason, then pay picks a route by payType. Type "2" opens a helped-payment H5
 * page with a jump-back override; when the order fields carry ctRelUser, the related station's
 * account is looked up through StationProxy first. Other types pass signStr to the AlipayProxy
 * service and post CtOrderRefreshMessage on success. The order list and detail refresh is
 * requested before either route starts.
 */
package com.taobao.order.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.alipay.AlipayProxy;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.order.CtOrderRefreshMessage;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.StationProxy;
import com.taobao.cun.bundle.order.StationResponse;
import com.taobao.cun.bundle.util.MessageHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.common.helper.Dialog;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.result.DoPayResult;
import com.taobao.order.utils.OrderProfiler;

import de.greenrobot.event.EventBus;

public class PayHelper {

    public static final String JSON_KEY_SIGN_STR = "signStr";

    /**
     * 显示提示对话框或直接进行支付宝支付
     *
     * @param act
     * @param dataObject
     * @return 是否已处理
     */
    public static boolean goToSimplePay(Activity act, DoPayResult dataObject, StorageComponent storageComponent) {
        // Returns true for every non-null pair, even when pay later refuses with a toast, so the
        // caller's refresh fallback runs only on null input.
        if (act == null || dataObject == null) {
            return false;
        }
        try {
            // Logging is guarded so a failing toString cannot stop the payment.
            OrderProfiler.e("PayHelper", dataObject.toString());
        } catch (Exception e) {
        }

        //付款前进行弹窗
        if (!TextUtils.isEmpty(dataObject.reason)) {
            // Cancel only closes the dialog; pay runs only from the confirm button.
            showConfirmDialog(act, dataObject, dataObject.reason, storageComponent);
        } else {
            pay(act, dataObject, storageComponent);
        }
        return true;
    }

    private static void showConfirmDialog(final Activity act, final DoPayResult dataObject, String msg, final StorageComponent storageComponent) {
        Dialog.createAlertDialogBuilder(null, msg, "取消", act).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pay(act, dataObject, storageComponent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private static void pay(final Activity act, DoPayResult dataObject, StorageComponent storageComponent) {
        // Either alipayUrl or signStr passes this check, although type "2" reads only alipayUrl
        // and the other route only signStr.
        if (!dataObject.canPay || (TextUtils.isEmpty(dataObject.alipayUrl)
                && TextUtils.isEmpty(dataObject.signStr))) {
            Toast.makeText(act, "客户端暂不支持,请移步pc支付!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Refresh is requested before payment starts, whatever its outcome.
        ActivityHelper.refreshOrderList(act);
        ActivityHelper.refreshOrderDetail(act);

        String payUrl = dataObject.alipayUrl;
        if("2".equals(dataObject.payType)){
            String ctRelUser;
            if(storageComponent!=null){
                // getFields() must be non-null when storage is present.
                ctRelUser=storageComponent.getFields().getString("ctRelUser");
            }
            else{
                ctRelUser="";
            }
            // A blank ctRelUser, whitespace included, skips the station lookup and pays with empty
            // account values.
            if(StringUtil.isNotBlank(ctRelUser)) {
                StationProxy stationProxy = new StationProxy();
                stationProxy.getStationInfoByUserId(new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int resultCode, @NonNull Object o, Object... objects) {
                        // A success with null data does nothing and shows no message.
                        StationResponse.Data stationResponseData = ((StationResponse) o).getData();
                        if (stationResponseData != null) {
                            helpPay(payUrl, stationResponseData.alipayLoginId, stationResponseData.alipayAccountNo, act);
                        }

                    }

                    @Override
                    public void onFailure(int resultCode, ResponseMessage responseMessage) {
                        MessageHelper.getInstance().process(act, responseMessage);
                    }
                }, ctRelUser);
            }
            else {
                String loginAccount = "";
                // Both payer values are empty, so the URL ends up with
                // "payer_login_id=&payer_card_no=".
                helpPay(payUrl, loginAccount, loginAccount, act);
            }
        }
        else{
            // The service is taken from BundlePlatform and used without a null check.
            AlipayProxy alipayProxy = BundlePlatform.getService(AlipayProxy.class);
            String signStr=dataObject.signStr;
            alipayProxy.alipay(act, signStr, new AlipayProxy.RequestCallback() {
                @Override
                public void onSuccess(String resultStatus, String result, String memo) {
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new CtOrderRefreshMessage());
                }

                @Override
                public void onFailure(String resultStatus, String result, String memo) {
                    // 6001: 用户取消，不提示
                    if (!"6001".equals(resultStatus)) {
                        Toast.makeText(act, result, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    private static void helpPay(String origin, String payerId, String payerCardNo, Activity act) {
        // Joins with "&", so origin must already have a query; values are appended unencoded, e.g.
        // "p?a=1", "u", "9" gives "p?a=1&payer_login_id=u&payer_card_no=9&source=rural_tao".
        String url = origin + "&payer_login_id=" + payerId + "&payer_card_no=" + payerCardNo + "&source=rural_tao";
        JSONArray override = new JSONArray();
        // A single override entry: the jump-back address depends on the daily environment, and
        // needExit is true; the array is sent as a JSON string.
        JSONObject jumpBack = new JSONObject();
        if (CunAppContext.isDailyEnv()) {
            jumpBack.put("url", "http://dock.waptest.taobao.com/tback.htm");
        } else {
            jumpBack.put("url", "http://dock.m.taobao.com/tback.htm");
        }
        jumpBack.put("needExit", true);
        override.add(jumpBack);
        Resources res = act.getResources();
        UrlBuilder urlBuilder = new UrlBuilder();
        // Opens the h5_route with the payment URL and a title taken from resources.
        urlBuilder.setHost("h5_route");
        urlBuilder.addParam("url", url);
        urlBuilder.addParam("myBrowserTitle", res.getString(R.string.order_payment_title));
        urlBuilder.addParam("_overrideUrl", override.toJSONString());
        RouterAnimHelper.router(act, urlBuilder.build());
    }

    public static void bindAliPay(org.json.JSONObject json) {
    }

    private static void doBindAliPay(final String bodyUrl) {
        if (bodyUrl == null) {
            return;
        }
    }

    static class BindAliPayHandler extends Handler {

        private static BindAliPayHandler self;

        public static BindAliPayHandler getInstance() {
            if (self == null) {
                self = new BindAliPayHandler();
            }
            return self;
        }

        private BindAliPayHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            self = null;
        }
    }

}
