/*
 * Builds and sends the gateway request for one order's logistics details. The constructor fixes
 * the context, order id, back-order flag and listener. getLogisticR puts the id and flag into a
 * JSON body, names the API and version, and hands the request to RemoteBusiness, which parses the
 * answer into the query-by-trade-id response class.
 */
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cainiao.logistic.response.MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.common.MtopListener;

/**
 * Asks the gateway for the parcels of one order; the answer reaches the listener as request
 * type REQUEST_TYPE_TRADE_ID.
 */
public class LogisticBusiness {

    public static final int REQUEST_TYPE_TRADE_ID = 4;
    public static final String API_QUERY_BY_TRADE_ID = "mtop.cnwireless.CNLogisticDetailService.queryLogisDetailByTradeId";

    private final Context mContext;
    private final String mOrderId;
    private final boolean mIsBackOrder;
    private final IRemoteBaseListener mListener;

    public LogisticBusiness(Context context, String orderId, boolean isBackOrder, IRemoteBaseListener listener) {
        mContext = context;
        mOrderId = orderId;
        mIsBackOrder = isBackOrder;
        mListener = listener;
    }

    public void getLogisticR(Object tag, String ttid) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_QUERY_BY_TRADE_ID);
        request.setVersion("1.0");
        // The body becomes {"orderId": ..., "isBackOrder": ...}, with the flag written as a JSON
        // boolean rather than a string.
        JSONObject data = new JSONObject();
        data.put("orderId", mOrderId);
        data.put("isBackOrder", mIsBackOrder);
        request.setData(data.toJSONString());
        // The listener is cast to MtopListener, so the IRemoteBaseListener given to the
        // constructor must also be an MtopListener or this line throws ClassCastException.
        RemoteBusiness.build(mContext, request, ttid).registeListener((MtopListener) mListener)
                .startRequest(REQUEST_TYPE_TRADE_ID, MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse.class);
    }
}
