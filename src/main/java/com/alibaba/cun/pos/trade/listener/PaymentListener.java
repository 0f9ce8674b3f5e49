/*
 * Handles the reply to a payment request by reading code, message and the data payload from the
 * response JSON. The context receives either onPayOver with a PaymentDTO or onPayFail with a code
 * and message.
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.PaymentDTO;
import com.alibaba.cun.pos.trade.helper.QueryResponseHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.purchase.network.QueryListener;

public class PaymentListener implements QueryListener {

	PurchaseContext context;

	public PaymentListener(PurchaseContext context) {
		this.context = context;
	}

	@Override
    public void onSuccess(byte[] data) {

        JSONObject result = JSONObject.parseObject(QueryResponseHelper.parse(data));
        PaymentDTO paymentDTO = null;
        String code = null;
        String message = null;

        if (result != null) {
            code = result.getString("code");
            message = result.getString("message");
            // The data field is a JSON string that is parsed a second time into the DTO.
            paymentDTO = JSON.parseObject(result.getString("data"), PaymentDTO.class);
        }

        // These three codes count as failures even when a data payload is also present, because
        // they are checked before the DTO.
        if ("REMOTE_ERROR".equals(code)
                || "INVALID_PARAM".equals(code)
                || "INVALID_QRCODE".equals(code)) {
            context.onPayFail(code, message);
        } else if (paymentDTO == null) {
            // Covers an unparseable reply and a reply whose code is not one of the three above but
            // that has no data.
            context.onPayFail("no_data", "");
        } else {
            context.onPayOver(paymentDTO);
        }
    }

	@Override
	public void onFailure(String code, String msg, byte[] response) {
		context.onPayFail(code,msg);
	}

}
