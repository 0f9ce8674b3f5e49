/*
 * Builds and runs the home-screen order zone. getContent inflates the layout once, wires its views
 * and shows any cached order statistics until a network result arrives. loadData keeps one request
 * handle, cancelling the previous request before sending a new one. onSuccess caches the response,
 * stops later cache reads from applying, and rebuilds one equal-width entrance per item. Entrances
 * and the header route layout share onClick, which opens the order list filtered by the clicked
 * item's tag. A completion message tagged as the order request is posted on every success, and on
 * failure once the view exists.
 */
package com.alibaba.cun.assistant.module.home.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.config.Constant;
import com.alibaba.cun.assistant.module.home.message.HomeRefreshMessage;
import com.alibaba.cun.assistant.module.home.order.OrderZoneResponseData.OrderZoneItem;
import com.alibaba.cun.assistant.module.home.tools.HomeSpCacheUtil;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单
 */

public class OrderController implements OnClickListener, ApiFailureCallback, ApiSuccessCallback {
    /**
     * Handle of the pending request. Both callbacks clear it, and loadData cancels it before
     * storing a new one, so only the latest handle is kept.
     */
    private ApiExecutor lastRequest;
    private View content;
    private View noOrderInfo;
    private View router;
    private ViewGroup orderZone;
    /**
     * Items currently rendered. Null or empty switches the zone to the no-order placeholder.
     */
    private List<OrderZoneItem> data;
    /**
     * Set by the first successful response. After that, loadCache no longer replaces what the
     * network returned.
     */
    private boolean hasLoadNetData = false;

    public OrderController() {

    }

    /**
     * Inflates on the first call only and returns the same view afterwards. Until this runs,
     * orderZone is null, so updateUi does nothing.
     */
    public View getContent(Context context) {
        if (content == null) {
            content = View.inflate(context, R.layout.home_service_order_zone, null);
            initView();
        }
        return content;
    }

    private void initView() {
        orderZone = (ViewGroup) content.findViewById(R.id.home_service_order_zone);
        noOrderInfo = content.findViewById(R.id.home_service_order_no_info);
        router = content.findViewById(R.id.home_service_order_zone_route_layout);

        router.setOnClickListener(this);

        // On first inflate data is still null, so the placeholder shows until the cache or the
        // network fills the list. loadCache must come after the view lookups because updateZone
        // renders into them.
        updateUi();
        loadCache();
    }

    /**
     * Reads the cached response object. It is ignored once network data has arrived, so calling
     * this after onSuccess has no effect.
     */
    public void loadCache() {
        OrderZoneResponseData orderZoneResponseData = HomeSpCacheUtil.getInstance().getObject(Constant.getObjectCacheName(), OrderZoneResponseData.class);
        if (orderZoneResponseData != null && orderZoneResponseData.data != null && !hasLoadNetData) {
            updateZone(orderZoneResponseData.data);
        }
    }

    public void loadData() {
        // A new call replaces the earlier request instead of running next to it.
        if (lastRequest != null) {
            lastRequest.cancel();
        }

        BaseRequest request = new BaseRequest();
        request.API_NAME = "mtop.taobao.cuntao.serviceorder.query.statistics";
        request.VERSION = "2.0";
        request.NEED_ECODE = true;

        // The reply arrives through this controller's onSuccess or onFailure, and the returned
        // executor is kept for cancellation.
        lastRequest = BundlePlatform.getService(ApiService.class).sendRequest(request, this, OrderZoneResponse.class);
    }

    private void updateZone(List<OrderZoneItem> records) {
        this.data = records;
        updateUi();
    }

    private void updateUi() {
        // Guards calls made before getContent has inflated the layout.
        if (orderZone == null) {
            return;
        }

        if (data == null || data.isEmpty()) {
            noOrderInfo.setVisibility(View.VISIBLE);
            orderZone.setVisibility(View.GONE);
        } else {
            noOrderInfo.setVisibility(View.GONE);
            orderZone.setVisibility(View.VISIBLE);

            // The new children are collected before removeAllViews because decorate reuses the
            // existing child at the same index. For example, 3 children and 4 items reuse children
            // 0 to 2 and inflate one more, while 2 items reuse two and drop the third.
            List<View> newViewList = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                newViewList.add(decorate(orderZone.getContext(), orderZone.getChildAt(i), data.get(i)));
            }

            // Clearing first detaches reused children, so addView does not reject a view that
            // still has a parent.
            orderZone.removeAllViews();
            for (View v : newViewList) {
                orderZone.addView(v);
            }
        }
    }

    /**
     * When no child exists at this index, inflates a fresh cell with width 0 and weight 1, so all
     * cells share the row evenly.
     */
    private View decorate(Context context, View convertView, OrderZoneItem item) {
        View v;

        if (convertView == null) {
            v = View.inflate(context, R.layout.home_service_order_entrance, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            v.setLayoutParams(param);
            v.setOnClickListener(this);
        } else {
            v = convertView;
        }
        // The tag is what onClick later reads to build the list filters.
        v.setTag(item);

        TextView label = (TextView) v.findViewById(R.id.home_service_order_entrance_label);
        TextView badge = (TextView) v.findViewById(R.id.home_service_order_entrance_badge);
        TUrlImageView icon = (TUrlImageView) v.findViewById(R.id.home_service_order_entrance_icon);

        label.setText(item.title);

        // The badge shows only for positive counts, and its text is capped. A count of 5 shows
        // "5", 150 shows "99+", and 0 or below hides the badge.
        if (item.pendingCount > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(item.pendingCount > 99 ? "99+" : String.valueOf(item.pendingCount));
        } else {
            badge.setVisibility(View.GONE);
        }

        icon.setImageUrl(item.icon);

        return v;
    }

    /**
     * Shared by the header and every entrance. Parameters and the trace type are added only when
     * the view's tag is an OrderZoneItem, otherwise the unfiltered list opens with an empty trace
     * map.
     */
    @Override
    public void onClick(View v) {
        UrlBuilder b = new UrlBuilder().setHost("serviceorder/list");
        HashMap<String, String> map = new HashMap<>();

        if (v.getTag() != null && v.getTag() instanceof OrderZoneItem) {
            OrderZoneItem item = (OrderZoneItem) v.getTag();

            if (StringUtil.isNotBlank(item.serviceOrderListType)) {
                b.addParam("serviceOrderListType", item.serviceOrderListType);
            }

            if (StringUtil.isNotBlank(item.serviceType)) {
                b.addParam("serviceType", item.serviceType);
            }

            // The trace falls back to "all" when serviceType is blank, even though no serviceType
            // parameter went into the URL in that case.
            map.put("type", StringUtil.defaultIfBlank(item.serviceType, "all"));
        }

        RouterAnimHelper.route(v.getContext(), b.build(), null);
        HomeTraceUtil.widgetUsed("HomeServiceType", map);
    }

    @Override
    public void onFailure(int requestType, ResponseMessage resMsg) {
        // Cleared first so the next loadData does not cancel a request that has already finished.
        lastRequest = null;

        // If the view was never built, only the handle is cleared and no completion message is
        // sent.
        if (content == null) {
            return;
        }

        sendLoadDataCompleteMessage();
        content.getContext();

        HomeTraceUtil.traceFail("ShoppingOrder", resMsg.genMessage(), resMsg.getRetCode(), resMsg.getRetMsg());
    }

    @Override
    public void onSuccess(int requestType, @NonNull Object obj, Object... args) {
        // Set before rendering so a later loadCache cannot overwrite this result.
        hasLoadNetData = true;
        lastRequest = null;
        OrderZoneResponseData res = ((OrderZoneResponse) obj).getData();
        // The response data, possibly null, is saved under the same key loadCache reads.
        HomeSpCacheUtil.getInstance().saveObject(Constant.getObjectCacheName(), res);
        // Null response data renders the no-order placeholder.
        updateZone(res != null ? res.data : null);

        sendLoadDataCompleteMessage();

        HomeTraceUtil.traceSuccess("ShoppingOrder");
    }

    /**
     * Posts on the default EventBus with the order-request flag, once per finished load.
     */
    public void sendLoadDataCompleteMessage() {
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.ORDER_REQUEST));
    }
}
