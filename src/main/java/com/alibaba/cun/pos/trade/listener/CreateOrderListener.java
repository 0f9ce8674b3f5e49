/*
 * Turns the reply to an order-create request into a CreateOrderDTO and reports it to the context.
 * A missing DTO or a transport failure goes to onCreateOrderFail instead.
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.CreateOrderDTO;
import com.alibaba.cun.pos.trade.helper.QueryResponseHelper;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.purchase.network.QueryListener;

public class CreateOrderListener implements QueryListener {

    private PurchaseContext context;

    public CreateOrderListener(PurchaseContext context) {
        this.context = context;
    }

    @Override
    public void onSuccess(byte[] data) {

        // The whole parsed reply body is mapped onto the DTO.
        CreateOrderDTO createOrderDTO = JSON.parseObject(QueryResponseHelper.parse(data), CreateOrderDTO.class);
        if (createOrderDTO != null) {
            context.onCreateOrderOver(createOrderDTO);
        } else {
            // A reply that maps to no DTO is reported as a failure with code "invalid_data".
            context.onCreateOrderFail("invalid_data", "服务端异常，没有获取到订单数据");
        }
    }

    @Override
    public void onFailure(String code, String msg, byte[] response) {
        context.onCreateOrderFail(code,msg);
    }

}
