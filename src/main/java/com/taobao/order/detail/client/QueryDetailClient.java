/*
 * Runs one order-detail request on behalf of an activity. init stores the order id and archive
 * flag. start asks OrderEngine for the detail and keeps the returned BasicInfo so cancel can abort
 * it. The engine answers through the OrderOperateCallback methods. On success, the first
 * MainOrderCell's storage component and its filtered order cells go to the IClientListener. On a
 * business error, a toast is shown and the activity is closed. On a system error, the client shows
 * either the rate-limit view or an inline error layout with a retry button. The navigation
 * callbacks and onMtopStart do nothing here.
 */
package com.taobao.order.detail.client;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.order.OrderEngine;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsClient;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IClientListener;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.trade.order.core.R;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class QueryDetailClient extends AbsClient implements OrderOperateCallback {
    private static final String TAG = "QueryDetailClient";
    /**
     * Handle of the in-flight query; null when there is none, which makes cancel a no-op. Both
     * onMtopEnd and cancel clear it.
     */
    private BasicInfo mDetailRequestOwner = null;
    private String mOrderId;
    private boolean mInit = false;
    private boolean mIsArchive = false;
    private View mErrorView;
    private AbsActivity mAbsAct;

    public QueryDetailClient(AbsActivity act, IActivityHelper helper,
                             IClientListener listener) {
        super(act, helper, listener);
        mAbsAct = act;
    }

    @Override
    public void onMtopEnd() {
        mDetailRequestOwner = null;
        if (mActivityHelper != null) {
            mActivityHelper.setLoadingViewVisible(false);
        }
    }

    @Override
    public void onMtopSuccess(BasicInfo info, MtopResponse response, List<MainOrderCell> datas, PageComponent page) {
        // Loading, rate-limit and error views are all hidden before the data checks, so the detail
        // list is shown again after an earlier error.
        mAbsAct.setLoadingViewVisible(false);
        mAbsAct.setLimitViewVisible(false);
        setNetErrorLayoutVisible(false, null);
        // An empty or null result is routed to onMtopError with a null response, so the user sees
        // the error toast and the page closes.
        if (datas == null || datas.size() < 1) {
            onMtopError(info, null);
            OrderProfiler.e(TAG, "订单详情onSuccess解析MainOrderCell为null");
            return;
        }
        MainOrderCell cell = datas.get(0);
        // Without a storage component or order cells the listener would have nothing to render, so
        // this is treated as an error too.
        if (cell == null
                || cell.getStorageComponent() == null
                || cell.getOrderCells() == null) {
            onMtopError(info, null);
            OrderProfiler.e(TAG, "订单详情onSuccess解析Storage或者orderCells为null");
            return;
        }
        if (mListener != null) {
            // The listener receives the cells from OrderTools.filterData, not cell.getOrderCells()
            // directly.
            List<OrderCell> orderCells = OrderTools.filterData(cell);
            mListener.onData(cell.getStorageComponent(), orderCells);
        }
    }

    @Override
    public void onMtopError(BasicInfo info, MtopResponse response) {
        mAbsAct.setLoadingViewVisible(false);
        mAbsAct.setLimitViewVisible(false);
        setNetErrorLayoutVisible(false, null);
        // A null response reports an empty error code to the warning log.
        String errorCode = (response == null) ? "" : response.getRetCode();
        OrderProfiler.onWarn(WarnCode.FROM_DETAIL, "21002", errorCode);
        // If the activity reference has already gone, the toast and finish are skipped.
        Activity act = mAct.get();
        if (act == null) {
            return;
        }
        ResponseHelper.showErrorToast(response, mAbsAct);
        // A business error closes the detail page once the toast is shown.
        act.finish();
    }

    @Override
    public void onMtopSystemError(BasicInfo info, MtopResponse response) {
        // Unlike onMtopError, a system error keeps the page open so the user can retry.
        String errorCode = (response == null) ? "" : response.getRetCode();
        OrderProfiler.onWarn(WarnCode.FROM_DETAIL, "21002", errorCode);
        // In the rate-limit case only the limit view is shown; the loading view is left to
        // onMtopEnd.
        if (ResponseHelper.isLimit(response)) {// 流控
            mAbsAct.setLimitViewVisible(true);
        } else {
            mAbsAct.setLimitViewVisible(false);
            // 显示系统繁忙
            setNetErrorLayoutVisible(true, ResponseHelper.getSystemErrorTips(response));
            if (mActivityHelper != null) {
                mActivityHelper.setLoadingViewVisible(false);
            }
        }
    }

    @Override
    public void onH5(BasicInfo requestOwner, String url, boolean backbtn) {
    }

    @Override
    public void onNative(BasicInfo requestOwner,
                         StorageComponent storageComponent,
                         Map<String, Object> maps) {
    }

    @Override
    public void onNativeUrl(BasicInfo requestOwner,
                            StorageComponent storageComponent,
                            Map<String, String> maps) {
    }

    @Override
    public void onToast(BasicInfo requestOwner,
                        StorageComponent storageComponent, String msg) {
    }

    @Override
    public void onAlert(BasicInfo requestOwner,
                        StorageComponent storageComponent, String msg, String ext) {
    }

    @Override
    public void onMtopStart() {

    }

    /**
     * Must be called before start, which throws otherwise. Calling it again replaces the order id
     * and archive flag for the next start.
     */
    public void init(String orderId, boolean isArchive) {
        mOrderId = orderId;
        mInit = true;
        mIsArchive = isArchive;
    }

    @Override
    public void start() {
        if (!mInit) {
            throw new RuntimeException("Client not initialized, call init function!");
        }
        // When the activity is gone, no request is sent and mDetailRequestOwner stays unchanged.
        Activity act = mAct.get();
        if (act != null) {
            try {
                // A NumberFormatException from the query closes the activity instead of
                // propagating.
                mDetailRequestOwner = OrderEngine.getInstance().queryOrderDetail(mAct.get(),
                        mOrderId, mIsArchive, this);
            } catch (NumberFormatException e1) {
                act.finish();
            }
        }
    }

    @Override
    public void cancel() {
        // 取消订单详情请求
        if (mDetailRequestOwner != null) {
            // Clearing the handle after cancelling makes a repeated cancel do nothing.
            OrderEngine.getInstance().cancelQuery(mDetailRequestOwner);
            mDetailRequestOwner = null;
        }
    }

    /**
     * 通用系统错误布局
     *
     * @param visible 是否显示
     * @param errStr  错误文案
     */
    private void setNetErrorLayoutVisible(boolean visible, String errStr) {
        if (mAbsAct == null) {
            return;
        }
        // The error view is looked up once and cached, while the list view is looked up on every
        // call. If either id is missing from the layout, the visibility calls below throw.
        if (mErrorView == null) {
            mErrorView = mAbsAct.findViewById(R.id.order_net_error_view);
        }
        View lv = mAbsAct.findViewById(R.id.order_detail_lv);
        if (visible) {
            String error = errStr;
            // A null or empty message falls back to the generic network error text.
            if (TextUtils.isEmpty(error)) {
                error = mAbsAct.getString(R.string.net_error_tips);
            }
            TextView tips = (TextView) mErrorView.findViewById(R.id.tv_error_tips);
            tips.setText(error);
            View retry = mErrorView.findViewById(R.id.button_retry);
            // The retry listener is set each time the error view is shown; it asks the activity
            // helper to reload the page.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivityHelper != null) {
                        mActivityHelper.refreshActivity();
                    }
                }
            });

            // The error view and the order_detail_lv list swap places: exactly one of them is
            // visible.
            mErrorView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

}
