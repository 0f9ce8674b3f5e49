/*
 * Handles event id 10 by opening the event's url. The url "cunpartner" is passed to
 * ServiceOrderController instead; any other url goes through NavigateHelper. When BasicInfo is
 * present, a tracking code of the info code and main order id is set for the base class to report.
 */
package com.taobao.order.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.helper.NavigateHelper;
import com.taobao.order.template.BasicInfo;

/**
 * @Description 打开H5 url
 * <br>
 */
public class EventH5  extends AbsOrderSubscriber{

    public EventH5(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        // Returns false in every case, so this event is never reported as consumed.
        if(eventId == 10){
            if("cunpartner".equals(eventParam.getUrl())){
                ServiceOrderController.getInstance().handleEvent(eventParam, p);
            } else{
                BasicInfo info = eventParam.getBasicInfo();
                // The plain navigation runs when info is null or its code differs from
                // wirelessRefund, so exactly one of the two navigate calls happens for each
                // non-cunpartner url.
                if (info == null || !"wirelessRefund".equals(info.code)) {
                    NavigateHelper.navigate2Url(p.getAct(), eventParam.getUrl());
                }
                if (info != null) {
                    // For "wirelessRefund", detail and list are refreshed, then the url is opened
                    // with the refund flag and bizOrderId extras, instead of the plain navigation
                    // above.
                    if ("wirelessRefund".equals(info.code)) {
                        ActivityHelper.refreshOrderDetail(p.getAct());
                        ActivityHelper.refreshOrderList(p.getAct());
                        Bundle extras = new Bundle();
                        extras.putBoolean("is_refund_order_url", true);
                        if (eventParam.getStorageComponent() != null) {
                            extras.putString("bizOrderId", eventParam.getStorageComponent().getMainOrderId());
                        }
                        NavigateHelper.navigate2Url(p.getAct(), eventParam.getUrl(), extras);
                    }

                    String mainOrderId = eventParam.getStorageComponent() == null ? "" : eventParam.getStorageComponent()
                            .getMainOrderId();
                    // Example: code "x" and main order id "123" give {"x", "orderId=123"}; with no
                    // storage component the second part is "orderId=".
                    String _code[] = {info.code, "orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
                    setCode(_code);
                }
            }
        }
        return false;
    }
}
