/*
 * Handles the response of the initial build-order request. Success records timing and success
 * events, then builds the page from the returned bytes. Failure records the failure, dismisses the
 * progress view and branches on the status code. Session expiry closes the activity, and a missing
 * address goes to the view builder. An incomplete or a full address list each get a prompt that
 * opens the address editor. Any other code shows a load-failure dialog whose confirm closes the
 * activity.
 */
package com.taobao.tao.purchase.network;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.ui.dialog.TradeAlertDialog;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.utils.PurchaseUtils;

public class BuildOrderQueryListener implements QueryListener {

    private PurchaseCoreActivity activity;

    public BuildOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data) {

        ProfileWrapper.watchBuildOrderRequestEnd();
        ProfileWrapper.commitBuildOrderSuccessEvent();

        activity.viewBuilder.buildView(data);
    }

    /**
     * Confirming opens the address editor with request code 71, auto-fill on, and the query key's
     * latitude, longitude and POI id; cancelling closes the activity.
     */
    private void processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(String msg) {

        final TradeAlertDialog dlg = new TradeAlertDialog();
        dlg.setMessage(msg);
        dlg.setDisplayTitle(true);
        dlg.setTitle("提示");
        dlg.show(activity.getFragmentManager(), "");

        dlg.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                // The query key holds coordinates as strings, so they are parsed to doubles before
                // going into the bundle.
                double latitude = Double.parseDouble(activity.queryKey.getLatitude());
                double longitude = Double.parseDouble(activity.queryKey.getLongitude());

                bundle.putDouble("addressAutoFillLat", latitude);
                bundle.putDouble("addressAutoFillLon", longitude);
                bundle.putString("addressAutoFillPOIid", activity.queryKey.getPoiId());
                bundle.putBoolean("addressAutoFill", true);

                activity.navigator.get().openAddressEditor(activity, bundle, 71);

                // Only the dialog is closed here; the activity is kept, unlike on the cancel path.
                dlg.dismiss();
            }
        });

        dlg.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    /**
     * Confirming opens the address editor with request code 54 and preselects the query key's
     * address id when one is set; cancelling closes the activity.
     */
    private void processError_MTOP_BIZ_USER_ADDRESS_IS_FULL(String msg) {

        final TradeAlertDialog dlg = new TradeAlertDialog();
        dlg.setMessage(msg);
        dlg.setDisplayTitle(true);
        dlg.setTitle("提示");
        dlg.show(activity.getFragmentManager(), "");

        dlg.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                if (!TextUtils.isEmpty(activity.queryKey.getAddressId())) {
                    bundle.putString("defaultAddressId", activity.queryKey.getAddressId());
                }

                activity.navigator.get().openAddressEditor(activity, bundle, 54);

                dlg.dismiss();
            }
        });

        dlg.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    @Override
    public void onFailure(String statCode, String msg, byte[] data) {

        // Profiling runs first, so the request and load are marked finished on every failure path,
        // including those that close the activity.
        ProfileWrapper.commitBuildOrderFailureEvent(statCode, msg);
        ProfileWrapper.watchBuildOrderRequestEnd();
        ProfileWrapper.watchBuildOrderLoadEnd();

        activity.viewBuilder.viewFrame.dismissProgressView();

        if ("FAIL_SYS_SESSION_EXPIRED".equals(statCode)) {
            activity.finish();
        } else if ("NO_ADDRESS".equals(statCode)) {
            activity.viewBuilder.dealWithNoAddress();
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL".equals(statCode)) {
            processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(msg);
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_FULL".equals(statCode)) {
            processError_MTOP_BIZ_USER_ADDRESS_IS_FULL(msg);
        } else {
            // Debuggable builds append the status code to the shown message; for example, msg busy
            // with code E1 shows busyE1.
            if (PurchaseUtils.isDebuggable(activity)) {
                msg += statCode;
            }

            final TradeAlertDialog dlg = new TradeAlertDialog();
            // Only the confirm button is shown, and confirming finishes the activity.
            dlg.setDisplayCancelButton(false);
            dlg.setMessage(msg);
            dlg.setDisplayTitle(true);
            dlg.setTitle("数据加载失败");
            dlg.show(activity.getFragmentManager(), "");

            dlg.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });

        }
    }
}
