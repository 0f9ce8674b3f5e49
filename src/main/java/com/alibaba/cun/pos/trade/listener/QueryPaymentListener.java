/*
 * Handles the reply to a payment-status query by parsing the data field of the response into a
 * PaymentQueryDTO. The DTO goes to the context's onQueryOver. A blank reply, a reply that fails to
 * parse or one without data all reach onQueryFail with code "invalid_data".
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.PaymentQueryDTO;
import com.alibaba.cun.pos.trade.helper.QueryResponseHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;
import com.taobao.tao.purchase.network.QueryListener;

public class QueryPaymentListener implements QueryListener {

	private PurchaseContext context;

	public QueryPaymentListener(PurchaseContext context) {
		this.context = context;
	}

	@Override
	public void onSuccess(byte[] data) {
        PaymentQueryDTO paymentDTO = null;
        String response = QueryResponseHelper.parse(data);
        // Blank text skips parsing and leaves the DTO null.
        if (StringUtil.isNotBlank(response)) {
            // Any parsing exception, including one thrown when the top-level JSON parses to null,
            // is caught and left as a null DTO, so it ends up as a failure report.
            try {
                JSONObject jsonObject = JSONObject.parseObject(response);
                paymentDTO = JSONObject.parseObject(jsonObject.getString("data"), PaymentQueryDTO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Transport failures arrive through onFailure; this branch only reports content problems.
        if (paymentDTO == null) {
            context.onQueryFail("invalid_data", "");
        } else {
            context.onQueryOver(paymentDTO);
        }

	}

	@Override
	public void onFailure(String code, String msg, byte[] response) {
		context.onQueryFail(code,msg);
	}

}
