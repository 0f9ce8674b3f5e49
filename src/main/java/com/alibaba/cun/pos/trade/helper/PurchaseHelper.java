/*
 * Shared purchase helpers: deciding whether a pay type counts as cash, formatting cent amounts as
 * price labels, joining item buy params into one string, and sending purchase trace events tagged
 * with the trace id and payment channel held in PurchaseContext.
 */
package com.alibaba.cun.pos.trade.helper;

import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.StringUtil;

import java.util.Collection;
import java.util.HashMap;

public class PurchaseHelper {

    /**
     * Exactly three pay type strings count as cash; anything else, including null, gives false.
     */
    public static boolean isCashPayment(String payType) {
        if ("cash".equals(payType)
                || "alipay_agreement_instant".equals(payType)
                || "cash_info_sync".equals(payType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Treats price as cents and prints two decimals; e.g. 12345 becomes "123.45".
     */
    public static String processPriceToLabel(long price) {
        return String.format("%.2f", price / 100f);
    }



    public static String processPriceToLabelWithUnit(long price) {
        // Prefixes the fullwidth yen sign U+FFE5; e.g. 500 gives "￥5.00".
        return '\uFFE5' + processPriceToLabel(price);
    }

    /**
     * Appends each item's buy param plus a comma, then deletes the trailing comma; e.g. params a
     * and b give "a,b". An empty map gives an empty string, and order follows the HashMap's
     * iteration.
     */
    public static String assembleProductsParam(HashMap<String, PurchaseItem> items) {
        StringBuilder builder = new StringBuilder();
        if (!items.isEmpty()) {
            Collection<PurchaseItem> products = items.values();
            for (PurchaseItem p : products) {
                builder.append(p.getBuyParam()).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static void traceSuccess(String action) {
        BundlePlatform.getService(TraceService.class).traceSuccess("CUN_POS_PURCHASE", action, collectPurchaseContextArgs());
    }

    public static void traceFail(String action, String errorCode) {
        BundlePlatform.getService(TraceService.class).traceFail("CUN_POS_PURCHASE", action, collectPurchaseContextArgs(), errorCode, null);
    }

    /**
     * Adds traceId and paymentChannel only when non-blank; with neither set the result is "{}".
     */
    private static String collectPurchaseContextArgs() {
        JSONObject object = new JSONObject();
        String traceId = PurchaseContext.getInstance().getTraceId();
        if (StringUtil.isNotBlank(traceId)) {
            object.put("traceId", traceId);
        }
        String paymentChannel = PurchaseContext.getInstance().getPaymentChannel();
        if (StringUtil.isNotBlank(paymentChannel)) {
            object.put("paymentChannel", paymentChannel);
        }
        return object.toString();
    }
}
