/*
 * Stand-in for the trade mbuy SDK's installment choice of one order: the number of payments and its fee (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class InstallmentOption {

    protected final JSONObject data;

    public InstallmentOption(JSONObject data) {
        this.data = data;
    }

    public String getCurrencySymbol() {
        return data.getString("currencySymbol");
    }

    public String getTip() {
        return data.getString("tip");
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getSubtitle() {
        return data.getString("subtitle");
    }

    public int getNum() {
        return data.getIntValue("num");
    }

    public String getPoundageText() {
        String poundage = data.getString("poundage");
        return poundage == null ? "0.00" : poundage;
    }
}
