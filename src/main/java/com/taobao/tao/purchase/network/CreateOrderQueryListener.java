/*
 * Handles the response of the create-order request. On success it parses the returned bytes as
 * UTF-8 JSON and passes the data object to alipayInvoker, first showing a notice when the order
 * only partly succeeded. On failure it records the event and closes the activity on session
 * expiry. For BUYER_ALIPAY_NOT_FOUND it passes the response JSON to alipayBinder and closes the
 * activity. Any other code shows a purchase-failed dialog, and every failure is then sent to the
 * front trace.
 */
package com.taobao.tao.purchase.network;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.ui.dialog.TradeAlertDialog;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.definition.AlipayBinder;
import com.taobao.tao.purchase.definition.AlipayInvoker;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.utils.PurchaseUtils;

import java.io.UnsupportedEncodingException;

public class CreateOrderQueryListener implements QueryListener {

    private PurchaseCoreActivity activity;

    /**
     * Both injected fields are filled by InjectEngine.inject in the constructor and resolved on
     * the first get.
     */
    @ExternalInject
    public Lazy<AlipayInvoker> alipayInvoker;

    @ExternalInject
    public Lazy<AlipayBinder> alipayBinder;

    public CreateOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
        InjectEngine.inject(this);
    }

    @Override
    public void onSuccess(byte[] data) {

        ProfileWrapper.commitCreateOrderSuccessEvent();
        ProfileWrapper.watchCreateOrderRequestEnd();
        ProfileWrapper.watchCreateOrderLoadEnd();

        // The progress view is dismissed before any parsing, so an early return below still clears
        // it.
        activity.viewBuilder.viewFrame.dismissProgressView();

        // Null data, a null parse result or a missing data object each return early without
        // invoking payment.
        if (data == null) {
            return;
        }

        String string = null;
        try {
            string = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e1) {

        }

        JSONObject jsonObject = JSONObject.parseObject(string);

        if (jsonObject == null) {
            return;
        }

        final JSONObject dataObject = jsonObject.getJSONObject("data");

        if (dataObject == null) {
            return;
        }

        // 部分宝贝下单成功，请先付款，未成功宝贝已退回购物车~
        boolean isPartSuccess = dataObject.getBooleanValue("partSuccess");

        if (isPartSuccess) {

            final TradeAlertDialog dlg = new TradeAlertDialog();
            dlg.setDisplayCancelButton(false);
            dlg.setMessage("部分宝贝下单成功，请先付款抢下，未成功宝贝已退回购物车~");
            dlg.setDisplayTitle(true);
            dlg.setTitle("提示");
            dlg.show(activity.getFragmentManager(), "");

            // Payment starts only from the confirm click, and this dialog has no cancel button.
            dlg.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alipayInvoker.get().invoke(activity, dataObject);
                }
            });

        } else {
            alipayInvoker.get().invoke(activity, dataObject);
        }
    }

    @Override
    public void onFailure(String statCode, String msg, byte[] data) {

        ProfileWrapper.commitCreateOrderFailureEvent(statCode, msg);
        ProfileWrapper.watchCreateOrderRequestEnd();
        ProfileWrapper.watchCreateOrderLoadEnd();

        activity.viewBuilder.viewFrame.dismissProgressView();

        if ("FAIL_SYS_SESSION_EXPIRED".equals(statCode)) {
            activity.finish();
        } else if ("BUYER_ALIPAY_NOT_FOUND".equals(statCode)) {

            // The binder gets the response JSON only when both the binder and the data exist, and
            // the activity is closed afterwards in every case.
            if (alipayBinder.get() != null) {

                if (data != null) {

                    String string = null;
                    try {
                        string = new String(data, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                    }

                    JSONObject json = JSONObject.parseObject(string);
                    alipayBinder.get().bind(activity, json);
                }
            }

            activity.finish();

        } else {
            if(PurchaseUtils.isDebuggable(activity)) {
                msg += statCode;
            }

            final TradeAlertDialog dlg = new TradeAlertDialog();
            dlg.setDisplayCancelButton(false);
            dlg.setMessage(msg);
            dlg.setDisplayTitle(true);
            dlg.setTitle("购买失败");
            dlg.show(activity.getFragmentManager(), "");

            // For SELECTED_CUSTOM_SERVICE_NOTUSE no confirm listener is set, so confirming does
            // not call finish here.
            if (!"SELECTED_CUSTOM_SERVICE_NOTUSE".equals(statCode)) {

                dlg.setConfirmButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });

            }
        }

        // The trace receives msg after any debug suffix and runs for every failure branch,
        // including those that already called finish.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        jsonObject.put("errorCode", statCode);

        PurchaseUtils.startFrontTrace(activity, "createOrderRequest", "800004", "create提交出错", jsonObject, null);
    }
}
