/*
 * Handles event id 9 by routing to the shop page with an spm value and the seller id, then sets a
 * "seller" tracking code with the main order id.
 */
package com.taobao.order.event;

import android.text.TextUtils;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.cun.bundle.order.custom.CTOrderDetailActivity;
import com.taobao.cun.bundle.order.custom.CTOrderListActivity;

/**
 * 进入店铺
 *
 * @Description
 * <br>
 */
public class EventShop extends AbsOrderSubscriber {

    public EventShop(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if (9 == eventId) {
			// spm comes from the CT detail or list activity; on any other activity it stays "" and
			// the route carries "spm=". Example: spm "a.b" and seller "42" give
			// "shop/main?spm=a.b&sellerId=42".
			String spm = "";
			if(p.getAct() instanceof CTOrderDetailActivity){
				spm = ((CTOrderDetailActivity)p.getAct()).spm;
			}else if(p.getAct() instanceof CTOrderListActivity){
				spm = ((CTOrderListActivity)p.getAct()).spm;
			}
            // Without a storage component there is no route, but the code is still set with an
            // empty order id and the event is consumed.
            if (eventParam.getStorageComponent() != null) {
                RouterAnimHelper.router(p.getAct(), "shop/main?spm="+spm+"&sellerId=" + eventParam.getStorageComponent().getSellerId());
            }

            String mainOrderId = eventParam.getStorageComponent() == null ? "" : eventParam.getStorageComponent()
                    .getMainOrderId();
            String _code[] = {"seller","orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
            setCode(_code);
            return true;
        }
        return false;
    }
}
