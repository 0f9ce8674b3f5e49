/*
 * Handles the response of an order-adjust request. Success rebuilds the page from the returned
 * bytes. Failure dismisses the progress view, rolls the buy engine back and reports the error
 * according to its status code.
 */
package com.taobao.tao.purchase.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * 调整订单请求回调
 */
public class AdjustOrderQueryListener implements QueryListener {

    private PurchaseCoreActivity activity;
    /**
     * This is only passed to the error trace, and it stays null unless setAdjustComponent is
     * called before a failure.
     */
    private Component adjustComponent;

    public AdjustOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
    }

    public void setAdjustComponent(Component adjustComponent) {
        this.adjustComponent = adjustComponent;
    }

    @Override
    public void onSuccess(byte[] data) {
        activity.viewBuilder.buildView(data);
    }

    @Override
    public void onFailure(String statCode, String msg, byte[] data) {
        activity.viewBuilder.viewFrame.dismissProgressView();

        //内核回滚
        boolean result = activity.buyEngine.executeRollback();
        // The page reloads only when executeRollback returns true, so a failed rollback leaves the
        // view untouched.
        if (result) {
            activity.viewBuilder.reloadData();
        }

        if ("FAIL_SYS_SESSION_EXPIRED".equals(statCode)) {
            activity.finish();
        } else if ("NO_ADDRESS".equals(statCode)) {
            activity.viewBuilder.dealWithNoAddress();
        } else {
            if(PurchaseUtils.isDebuggable(activity)) {
                // Debuggable builds append the code to the message, and the trace below receives
                // that text too; for example, msg busy with code E1 gives busyE1.
                msg += statCode;
            }
            PurchaseUtils.showToast(msg, activity);
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        jsonObject.put("errorCode", statCode);

        PurchaseUtils.startFrontTrace(activity, "adjustOrderRequest", "800002", "adjust提交出错", jsonObject, adjustComponent);
    }
}
