/*
 * Works out which order-list tab to open from the launching Intent, accepting both URL query
 * parameters and Bundle extras. The URI is checked first, then the extras; in each, the
 * OrderListType name wins over the numeric orderType. Names are upper-cased and then matched
 * against the string form of OrderListType constants, numbers 0 to 4 map to fixed tabs, and
 * anything unrecognised falls through to the all tab. Each private mapper returns null for no
 * match, which getOrderTypeByIntent reads as "keep looking".
 */
package com.taobao.order.list.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tao.orderlist.export.OrderListConstants;

import java.io.Serializable;

/*外部URL和Bundle 参数兼容解析*/
public class ParseIntent {
    /** 外部参数 自定义订单列表类型 */
    public static final String IN_PARAM_ORDER_LIST_TYPE = "OrderListType";

    /**
     * Lookup order is URI OrderListType, URI orderType, extras OrderListType, extras orderType,
     * then the all tab; a null intent goes straight to the all tab. For example, a URI with
     * ?orderType=1 gives the wait-send tab even if the extras name another type.
     */
    public String getOrderTypeByIntent(Intent intent) {
        if (intent == null) {
            return TabType.ALL.getValue();
        }
        Bundle mExtras = intent.getExtras();
        //优先处理URI的逻辑
        Uri mUri = intent.getData();
        String mOrderType = null;
        if (mUri != null) {
            // An unrecognised name gives null here, so the numeric parameter is still tried.
            String typeContent = mUri.getQueryParameter(IN_PARAM_ORDER_LIST_TYPE);
            mOrderType = getOrderTypeByOrderListTypeString(typeContent);
            if (!TextUtils.isEmpty(mOrderType)) {
                return mOrderType;
            }
            mOrderType = getOrderTypeByInt(mUri.getQueryParameter("orderType"));
            if (!TextUtils.isEmpty(mOrderType)) {
                return mOrderType;
            }
        }
        // Any exception while reading the extras is swallowed, and the method falls back to the
        // all tab.
        try {
            if (mExtras != null) {
                Serializable serializable = mExtras.getSerializable(IN_PARAM_ORDER_LIST_TYPE);
                if (serializable != null) {
                    // The extra may be the enum itself or its name as a String. Any other type
                    // yields nothing and falls through to orderType.
                    if (serializable instanceof OrderListConstants.OrderListType) {
                        mOrderType = getOrderTypeByOrderListType((OrderListConstants.OrderListType) mExtras.getSerializable(IN_PARAM_ORDER_LIST_TYPE));
                    } else if (serializable instanceof String) {
                        mOrderType = getOrderTypeByOrderListTypeString(mExtras.getString(IN_PARAM_ORDER_LIST_TYPE));
                    }
                    if (!TextUtils.isEmpty(mOrderType)) {
                        return mOrderType;
                    }
                }
                // orderType is read as a plain object, so an int extra 2 and a String "2" map the
                // same way after toString and trim.
                Object orderTypeValue = mExtras.get("orderType");
                if (orderTypeValue != null) {
                    mOrderType = getOrderTypeByInt(orderTypeValue.toString().trim());
                    if (!TextUtils.isEmpty(mOrderType)) {
                        return mOrderType;
                    }
                }
            }
        } catch (Exception e) {
        }
        return TabType.ALL.getValue();
    }


    /**
     * Maps the trimmed text 0, 1, 2, 3 and 4 to the wait-pay, wait-send, wait-confirm, wait-rate
     * and all tabs. Null, blank or any other text, such as "5" or "01", gives null.
     */
    private String getOrderTypeByInt(String str) {
        if (null != str) {
            str = str.trim();
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String mOrderType = null;
        if ("0".equals(str)) {
            mOrderType = TabType.WAIT_PAY.getValue();
        } else if ("1".equals(str)) {
            mOrderType = TabType.WAIT_SEND.getValue();
        } else if ("2".equals(str)) {
            mOrderType = TabType.WAIT_CONFIRM.getValue();
        } else if ("3".equals(str)) {
            mOrderType = TabType.WAIT_RATE.getValue();
        } else if ("4".equals(str)) {
            mOrderType = TabType.ALL.getValue();
        }
        return mOrderType;
    }

    /**
     * Both ALLSPAEK_SENDFINISHED_ORDERS and TOTAL_ORDERS map to the all tab. A null argument or
     * any other constant gives null.
     */
    private String getOrderTypeByOrderListType(OrderListConstants.OrderListType type) {
        if (null == type) {
            return null;
        }
        String mOrderType = null;
        if (type == OrderListConstants.OrderListType.WAIT_TO_PAY) {
            mOrderType = TabType.WAIT_PAY.getValue();
        } else if (type == OrderListConstants.OrderListType.WAIT_TO_SHIPMENTS) {
            mOrderType = TabType.WAIT_SEND.getValue();
        } else if (type == OrderListConstants.OrderListType.WAIT_TO_CONFIRM) {
            mOrderType = TabType.WAIT_CONFIRM.getValue();
        } else if (type == OrderListConstants.OrderListType.WAIT_TO_EVALUATE) {
            mOrderType = TabType.WAIT_RATE.getValue();
        } else if (type == OrderListConstants.OrderListType.ALLSPAEK_SENDFINISHED_ORDERS) {
            mOrderType = TabType.ALL.getValue();
        } else if (type == OrderListConstants.OrderListType.TOTAL_ORDERS) {
            mOrderType = TabType.ALL.getValue();
        }
        return mOrderType;
    }

    /**
     * The text is trimmed and upper-cased before comparing, so "wait_to_pay" and "WAIT_TO_PAY"
     * give the same result. The mapping matches getOrderTypeByOrderListType constant for constant.
     */
    private String getOrderTypeByOrderListTypeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str = exChange(str.trim());
        String mOrderType = null;
        if (OrderListConstants.OrderListType.WAIT_TO_PAY.toString().equals(str)) {
            mOrderType = TabType.WAIT_PAY.getValue();
        } else if (OrderListConstants.OrderListType.WAIT_TO_SHIPMENTS.toString().equals(str)) {
            mOrderType = TabType.WAIT_SEND.getValue();
        } else if (OrderListConstants.OrderListType.WAIT_TO_CONFIRM.toString().equals(str)) {
            mOrderType = TabType.WAIT_CONFIRM.getValue();
        } else if (OrderListConstants.OrderListType.WAIT_TO_EVALUATE.toString().equals(str)) {
            mOrderType = TabType.WAIT_RATE.getValue();
        } else if (OrderListConstants.OrderListType.ALLSPAEK_SENDFINISHED_ORDERS.toString().equals(str)) {
            mOrderType = TabType.ALL.getValue();
        } else if (OrderListConstants.OrderListType.TOTAL_ORDERS.toString().equals(str)) {
            mOrderType = TabType.ALL.getValue();
        }
        return mOrderType;
    }

    /**
     * 将所有小写字母转为大写，其余字符不变
     */
    private static String exChange(String str) {
        // Converts one char at a time with Character.toUpperCase, which does not depend on the
        // device locale. Non-letters such as underscores pass through, so "wait_To_pay" becomes
        // "WAIT_TO_PAY".
        StringBuffer sb = new StringBuffer();
        char ch = ' ';
        for (int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            if (Character.isLowerCase(ch))
                sb.append(Character.toUpperCase(ch));
            else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }


}
