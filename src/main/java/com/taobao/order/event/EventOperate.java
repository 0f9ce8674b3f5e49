/*
 * Handles event id 8 by passing the operation to the order engine with a DefaultOpCallback that
 * carries the storage component, then builds a tracking code. On list screens the code also
 * includes the current tab.
 */
package com.taobao.order.event;

import android.text.TextUtils;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.order.OrderEngine;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.helper.DefaultOpCallback;
import com.taobao.order.list.OrderCoreListActivity;
import com.taobao.order.list.OrderListBaseActivity;
import com.taobao.order.template.BasicInfo;

public class EventOperate extends AbsOrderSubscriber {

    public EventOperate(HandlerParam param) {
        super(param);
    }

    @Override
    protected boolean onClickHandlerInternal(int eventId, EventParam eventParam, HandlerParam p) {
        if (eventId == 8) {
            DefaultOpCallback opCallback = new DefaultOpCallback(p.getAct(), p.getActHelper());
            // The callback receives the storage component before the engine is triggered, so it
            // has it whenever the engine calls back.
            opCallback.setStorageComponent(eventParam.getStorageComponent());
            OrderEngine.getInstance().triggerEvent(p.getAct(), eventParam.getBasicInfo(),
                    eventParam.getStorageComponent(), opCallback);

            // Built after triggering; BasicInfo must be non-null here, since its code is read.
            setCode(eventParam.getBasicInfo(), eventParam.getStorageComponent(), p);
            return  true;
        }

        return false;
    }

    /**
     * For "cancelOrder" and "cancelApply" no new code is set, so the base class reports any code
     * set earlier. A namespace containing OrderCoreListActivity's simple name gives three parts,
     * otherwise two. Example: code "pay", tab "all", order "9" give {"pay",
     * "page_orderList_tab=all", "orderId=9"}.
     */
    private void setCode(BasicInfo basicInfo, StorageComponent storageComponent, HandlerParam p) {
        String nameSpace = "";
        String code = basicInfo.code == null ? "" : basicInfo.code;
        if (code.equals("cancelOrder") || code.equals("cancelApply")) {
            return;
        }

        if (p.getActHelper() != null) {
            nameSpace = p.getActHelper().getNameSpace();
        }

        String mainOrderId = storageComponent == null ? "" : storageComponent.getMainOrderId();
        if (nameSpace.contains(OrderCoreListActivity.class.getSimpleName())) {
            String tabParam = "";
            // On a list namespace whose activity is not an OrderListBaseActivity, the tab value
            // stays empty.
            if (p.getAct() instanceof OrderListBaseActivity) {
                tabParam = ((OrderListBaseActivity) p.getAct()).getCurrentTab().code;
            }
            String _code[] = {code, "page_orderList_tab=" + tabParam,
                    "orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
            setCode(_code);
        } else {
            String _code[] = {code, "orderId=" + (TextUtils.isEmpty(mainOrderId) ? "" : mainOrderId)};
            setCode(_code);
        }
    }
}
