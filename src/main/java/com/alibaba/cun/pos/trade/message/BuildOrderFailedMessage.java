/*
 * Describes why building an order failed, with an error code such as the stock, invalid-product or
 * missing-address constants. Depending on the constructor, it carries either a text message or a
 * map of invalid entries.
 */
package com.alibaba.cun.pos.trade.message;

import java.util.HashMap;

public class BuildOrderFailedMessage {
    public static final String STOCK_ERROR = "stock_error";
    public static final String INVALID_PRODUCT = "invalid_product";
    public static final String NO_ADDRESS = "no_address";
    public String errorCode;
    public String errorMsg;
    public HashMap<String,String> invalids;

    public BuildOrderFailedMessage(String errorCode, String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public BuildOrderFailedMessage(String errorCode, HashMap<String,String> invalids){
        this.errorCode = errorCode;
        // The map is copied, so later changes by the caller do not reach the message; a null map
        // throws NullPointerException.
        this.invalids = new HashMap<>(invalids);
    }
}
