/*
 * Profiling contract, implemented elsewhere and injected into ProfileWrapper, which calls every
 * method here. The watch methods come in Start/End pairs that bracket phases of building an order
 * (load, init, query, refresh) and of creating one (load, generate, query). The commit methods
 * report outcomes and user actions.
 */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.HashMap;

public interface ProfileProtocol extends Definition {

    void watchBuildOrderLoadStart();

    void watchBuildOrderLoadEnd();

    void watchBuildOrderInitStart();

    void watchBuildOrderInitEnd();

    void watchBuildOrderQueryStart();

    void watchBuildOrderQueryEnd();

    void watchBuildOrderRefreshStart();

    void watchBuildOrderRefreshEnd();

    void watchCreateOrderLoadStart();

    void watchCreateOrderLoadEnd();

    void watchCreateOrderGenerateStart();

    void watchCreateOrderGenerateEnd();

    void watchCreateOrderQueryStart();

    void watchCreateOrderQueryEnd();

    void commitBuildOrderSuccessEvent();

    /**
     * ProfileWrapper passes its error code as arg and calls this only when both strings are
     * non-null.
     */
    void commitBuildOrderFailedEvent(String arg, String msg);

    void commitCreateOrderSuccessEvent();

    void commitCreateOrderFailedEvent(String errorCode, String errorMsg);

    void commitTradeFail(String arg0, String arg1, String arg2, String arg3);

    void commitChangeShipAddressEvent();

    void commitClickBackButtonEvent();

    void commitDatePickerClickedEvent();

    void commitClickConfirmButtonEvent(BuyEngine engine);

    /**
     * The same tag value is expected by the matching leave-page call.
     */
    void commitEnterPageEvent(Context context, int tag);

    void commitLeavePageEvent(Context context, int tag);

    /**
     * AbsSubscriber's default handler calls this with a null map.
     */
    void commitEvent(PurchaseEvent purchaseEvent, HashMap<String, Object> map);

    void commitCtrlEvent(String page, HashMap<String, Object> params);

    void dump();
}
