package com.taobao.cainiao.logistic;

import com.taobao.cainiao.logistic.response.MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse;
import com.taobao.cainiao.logistic.response.model.LogisticBagObject;

import java.util.List;

/**
 * Reads the parcels out of a logistics answer.
 */
public class LogisticHelper {

    /** Null when the answer has no data. */
    public static List<LogisticBagObject> getBagList(MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().orderList;
    }
}
