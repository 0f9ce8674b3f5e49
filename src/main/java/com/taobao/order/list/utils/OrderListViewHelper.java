/*
 * Static helpers wire up the order-list screen: a pull-to-refresh feature that reacts only to
 * pulling up, a network-error panel whose retry button calls back into the caller, a switch that
 * shows either that panel or the list, and a request helper that chooses between a plain tab query
 * and a title search. The two nested listener interfaces are how the caller receives the pull-up
 * and retry events. The helpers keep no state of their own, so the caller owns the views and
 * decides when each helper runs.
 */
package com.taobao.order.list.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.OrderEngine;
import com.taobao.order.common.constants.CoreConstants;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.trade.order.core.R;
import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;

/**
 * 订单列表界面相关的辅助工具类
 */
public class OrderListViewHelper {

    public static PullToRefreshFeature getPullToRefresh(
            final OrderOnPullToRefreshListener listener, Activity activity) {
        final PullToRefreshFeature pullToRefreshFeature = new PullToRefreshFeature(
                activity);
        // Pull-down is turned off, so the empty onPullDownToRefresh below is never relevant; only
        // a pull-up at the bottom of the list reaches the caller.
        pullToRefreshFeature.enablePullDownToRefresh(false);
        pullToRefreshFeature.enablePullUpToRefresh(true);
        pullToRefreshFeature.setPullUpRefreshTips(CoreConstants.ORDER_LIST_FOOTER_TIPS);
        pullToRefreshFeature
                .setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {

                    @Override
                    public void onPullDownToRefresh() {
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        if (listener != null) {
                            // The feature instance itself is passed back, so the listener works on
                            // the same object that fired the event.
                            listener.onPullUpToRefresh(pullToRefreshFeature);
                        }
                    }
                });
        return pullToRefreshFeature;
    }

    /**
     * Fills the error panel's tip text and binds its retry button, but leaves visibility alone,
     * which setIsShowExceptionLayout handles. A null or empty message falls back to the
     * net_error_tips string resource. The retry click is recorded by the profiler even when no
     * reload listener was given.
     */
    public static void setIsShowNetErrorLayout(
            final String errorMessage,
            final Activity activity,
            final View mNetErrorLayout,
            final OrderListReLoadListener reLoadListener) {
        if (mNetErrorLayout == null) {
            return;
        }
        String errorTips = errorMessage;
        if (TextUtils.isEmpty(errorTips)) {
            errorTips = activity.getString(R.string.net_error_tips);
        }
        // The tip view is optional; when the layout lacks it, the text step is skipped.
        TextView tipsTextView = (TextView) mNetErrorLayout.findViewById(R.id.tv_error_tips);
        if (tipsTextView != null) {
            tipsTextView.setText(errorTips);
        }
        mNetErrorLayout.findViewById(R.id.button_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reLoadListener != null) {
                            reLoadListener.reLoad();
                        }
                        OrderProfiler.onClick("reload");
                    }
                });
    }

    /**
     * A null or empty search text means a normal tab query. Otherwise the text is wrapped as JSON
     * under itemTitle, so "shoes" becomes {"itemTitle":"shoes"}, and it is sent as a search with
     * the same tab and page marker. Results come back through orderOperateCallback in both cases.
     */
    public static void requestList(String searchContent, Activity activity,
                                   BasicInfo selectTabInfo, String nextPage,
                                   OrderOperateCallback orderOperateCallback) {
        if (TextUtils.isEmpty(searchContent)) {
            OrderEngine.getInstance().queryOrderList(activity, selectTabInfo,
                    nextPage, orderOperateCallback);
        } else {
            String searchCondition = "";
            if (!TextUtils.isEmpty(searchContent)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemTitle", searchContent);
                searchCondition = jsonObject.toJSONString();
            }
            OrderEngine.getInstance().searchOrder(activity, selectTabInfo,
                    nextPage, searchCondition, orderOperateCallback);
        }
    }

    /**
     * Shows exactly one of the two views. True shows the error panel and removes the list from
     * layout with GONE; false does the reverse.
     */
    public static void setIsShowExceptionLayout(boolean isShowError,
                                                View mNetErrorLayout, ListView mOrderListView) {
        if (isShowError) {
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mOrderListView.setVisibility(View.GONE);
        } else {
            mNetErrorLayout.setVisibility(View.GONE);
            mOrderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the user taps retry on the error panel.
     */
    public interface OrderListReLoadListener {
        public void reLoad();
    }

    /**
     * Called when the user pulls up at the bottom of the list, with the feature that fired the
     * event.
     */
    public interface OrderOnPullToRefreshListener {
        public void onPullUpToRefresh(PullToRefreshFeature pullToRefreshFeature);
    }
}
