/*
 * Turns order events and mtop responses into UI actions. onNativeUrl and onNative pick a branch
 * from BasicInfo.code: navigation, dialing, or a cancel-reason dialog. processDoPay and
 * processDoAnyResult decode a response through ResponseHelper, then pay, toast, open a URL or send
 * a refresh broadcast. All methods are static and keep no state, and the Activity passed in is the
 * context for every toast, dialog and navigation. The cancel path re-enters
 * OrderEngine.triggerEvent with the chosen reason, so that request's result comes back through the
 * OrderOperateCallback handed to onNative.
 */
package com.taobao.order.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.util.ToastHelper;
import com.taobao.order.OrderEngine;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.detail.ui.OrderCoreDetailActivity;
import com.taobao.order.result.DoAnyResult;
import com.taobao.order.result.DoPayResult;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.event.json.CancelReason;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.widget.CancelReasonDialog;
import com.taobao.order.widget.listener.ICancelReasonResultListener;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackHelper {

    /**
     * Returns silently when basicInfo or storageComponent is null, and shows the no-op toast for
     * an unknown code, which needs a non-null act. The two rating pairs differ only in the append
     * flag: false opens the first rating and true the additional one. The item_ codes read
     * orderId, archive and itemId from params, so params must be non-null for them.
     */
    public static void onNativeUrl(BasicInfo basicInfo,
                                   Activity act,
                                   StorageComponent storageComponent,
                                   Map<String, String> params) {
        if (basicInfo == null || storageComponent == null) {
            return;
        }
        String eventCode = basicInfo.code;
        if ("rateOrder".equals(eventCode) || "tmallRateOrder".equals(eventCode)) {
            NavigateHelper.navigate2Rate(act, storageComponent, params, false);
        } else if ("appendRate".equals(eventCode) || "tmallAppendRate".equals(eventCode)) {
            NavigateHelper.navigate2Rate(act, storageComponent, params, true);
        } else if ("viewLogistic".equals(eventCode)) {
            // The logistics page uses the main order id held in storage, not a value from params.
            NavigateHelper.navigate2Logistic(act, storageComponent.getMainOrderId(), null);
        } else if ("item_orderNative".equals(eventCode)) {
            NavigateHelper.navigate2OrderDetail(act, params.get("orderId"), params.get("archive"));
        } else if ("item_itemNative".equals(eventCode)) {
            NavigateHelper.navigate2ItemDetail(act, params.get("itemId"), null);
        } else {
            Toast.makeText(act, act.getString(R.string.order_no_op), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike onNativeUrl, an empty code also returns early, and codes outside these branches are
     * ignored without any toast.
     */
    public static void onNative(BasicInfo basicInfo,
                                final Activity act,
                                final StorageComponent storageComponent,
                                Map<String, Object> params, final OrderOperateCallback orderOperateCallback) {
        if (basicInfo == null || TextUtils.isEmpty(basicInfo.code) || storageComponent == null) {
            return;
        }
        String eventCode = basicInfo.code;
        // Both cancel codes share the reason dialog; orderOperateCallback is captured so the
        // follow-up request reports to the same callback.
        if ("cancelOrder".equals(eventCode) || "cancelApply".equals(eventCode)) {
            processShowDialog(basicInfo, act, storageComponent, params,
                    orderOperateCallback);
        } else if ("talkphone".equals(eventCode)) {
            PhoneHelper.callNumber(act, storageComponent.getPhone());
        } else if ("talkww".equals(eventCode)) {
            ToastHelper.showToast("亲，旺旺聊天模块已下线，请到淘宝上进行聊天");
        }
    }

    /**
     * 显示"取消申请"弹窗
     */
    private static void processShowDialog(final BasicInfo info, final Activity act, final StorageComponent storageComponent,
                                          final Map<String, Object> params, final OrderOperateCallback orderOperateCallback) {
        // Reasons must be a fastjson JSONArray; a missing value or any other type means no dialog
        // is shown and nothing happens.
        Object object = params.get("reasons");
        if (!(object instanceof JSONArray)) {
            return;
        }
        JSONArray jsonArray = (JSONArray) object;
        CancelReasonDialog cancelReasonDialog = new CancelReasonDialog(act, jsonArray,
                new ICancelReasonResultListener() {
                    public void OnResult(CancelReason bean) throws JSONException {
                        if (bean == null || TextUtils.isEmpty(bean.key)) {
                            return;
                        }
                        String key = bean.key;
                        if (!TextUtils.isEmpty(key)) {
                            // The click key is the event code joined to the reason key, e.g. code
                            // "cancelOrder" with key "3" gives "cancelOrder3".
                            OrderProfiler.onClick(info.code + key,
                                    storageComponent.getMainOrderId());
                            // The payload is an org.json object sent as a string such as
                            // {"reasonId":"3"}; put can throw JSONException, which OnResult
                            // declares.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("reasonId", key);
                            // Re-fires the same event, now carrying the reason, so the engine
                            // issues the actual request for it.
                            OrderEngine.getInstance().triggerEvent(act, info, jsonObject.toString(),
                                    storageComponent, orderOperateCallback);
                        }
                    }
                });
        cancelReasonDialog.show(null);
    }

    /***************************mtop 回调****************************/
    /**
     * 支付接口回调
     */
    public static void processDoPay(MtopResponse response,
                                    final Activity act,
                                    final StorageComponent storageComponent) {
        DoPayResult dataObject = ResponseHelper.getResult(response, DoPayResult.class);
        if (dataObject == null) {
            return;
        }
        // goToSimplePay returns false only for a null act or result; dataObject is already
        // non-null here, so this refresh runs only when act is null.
        if (!PayHelper.goToSimplePay(act, dataObject, storageComponent)) {
            // 刷新订单列表和订单详情
            ActivityHelper.sendRefreshBroadcast(act);
        }
    }

    /**
     * 正常操作回调，结果是统一的
     */
    public static void processDoOpResult(MtopResponse response, final Activity act, BasicInfo info) {
        // doOp responses share the doAny handling unchanged.
        processDoAnyResult(response, act, info);
    }

    /**
     * 任意接口正常操作回调，结果是统一的
     */
    public static void processDoAnyResult(MtopResponse response, final Activity act, BasicInfo info) {
        DoAnyResult dataObject = ResponseHelper.getResult(response, DoAnyResult.class);
        // A result with neither msg nor url is dropped entirely, so even needReload or delOrder
        // then triggers no refresh or finish.
        if (dataObject == null || !isValid(dataObject)) {
            return;
        }
        // msg takes precedence: when both msg and url are set, only the toast is shown and no
        // navigation happens.
        if (!TextUtils.isEmpty(dataObject.msg)) {
            Toast.makeText(act, dataObject.msg, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(dataObject.url)) {
            NavigateHelper.navigate2Url(act, dataObject.url);
        }

        //需要时刷新list
        if (Tools.isNeedRefresh(info.code) || dataObject.needReload) {
            ActivityHelper.sendRefreshBroadcast(act);
        }

        // 删除订单时把Activity 结束掉；
        if (act instanceof OrderCoreDetailActivity) {
            if ("delOrder".equals(info.code)) {
                act.finish();
            }
        }
    }

    /**
     * True when at least one of msg or url is non-empty.
     */
    private static boolean isValid(DoAnyResult dataObject) {
        boolean valid = false;
        if (!TextUtils.isEmpty(dataObject.msg) || !TextUtils.isEmpty(dataObject.url)) {
            valid = true;
        }
        return valid;
    }

}
