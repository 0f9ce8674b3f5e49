/*
 * Shows or hides an order screen's loading mask by view id, and asks the order list and detail
 * screens to refresh through BroadcastHelper, with a flag telling whether to refresh now.
 */
package com.taobao.order.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.trade.order.core.R;

/**
 * The order screens' loading mask and their refresh broadcasts.
 */
public class ActivityHelper {

    public static void showLoadingMaskLayout(Activity act) {
        setMaskVisible(act, View.VISIBLE);
    }

    public static void hideLoadingMaskLayout(Activity act) {
        setMaskVisible(act, View.GONE);
    }

    private static void setMaskVisible(Activity act, int visibility) {
        // A null activity or a layout without the mask view is ignored, so callers need no checks.
        View mask = act == null ? null : act.findViewById(R.id.mask_layout);
        if (mask != null) {
            mask.setVisibility(visibility);
        }
    }

    /** The list refreshes when it next comes to the front. */
    public static void refreshOrderList(Context context) {
        refreshOrderList(context, false);
    }

    /**
     * The key names the list screen; false leaves the timing of the refresh to the screen.
     */
    public static void refreshOrderList(Context context, boolean immediately) {
        BroadcastHelper.sendActivityNeedRefreshBroadcast(context, "orderListNeedRefresh", immediately);
    }

    public static void refreshOrderDetail(Context context) {
        refreshOrderDetail(context, false);
    }

    public static void refreshOrderDetail(Context context, boolean immediately) {
        BroadcastHelper.sendActivityNeedRefreshBroadcast(context, "orderDetailNeedRefresh", immediately);
    }

    /** Both screens refresh at once. */
    public static void sendRefreshBroadcast(Context context) {
        // Two broadcasts are sent, one per screen key, each with the immediate flag set.
        refreshOrderList(context, true);
        refreshOrderDetail(context, true);
    }
}
