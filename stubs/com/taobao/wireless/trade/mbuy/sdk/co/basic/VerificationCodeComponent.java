/*
 * Stand-in for the trade mbuy SDK's VerificationCodeComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class VerificationCodeComponent extends Component {

    public VerificationCodeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getPlaceholder() {
        return fieldString("placeholder");
    }

    public String getValue() {
        return fieldString("value");
    }

    public String getBtnTitle() {
        return fieldString("btnTitle");
    }

    public String getBtnCountDownTitle() {
        return fieldString("btnCountDownTitle");
    }

    private long countDownEnd;

    public void setValue(String value) {
        putField("value", value);
    }

    public int getBtnClickCount() {
        return fieldInt("btnClickCount");
    }

    public void setBtnClickCount(int count) {
        putField("btnClickCount", count);
    }

    public boolean isBeginCountDown() {
        return countDownEnd != 0;
    }

    /** Starts the wait of fields.countDownSecond (60 by default) before the code can be sent again. */
    public void beginCountDown() {
        int seconds = getFields() != null && getFields().containsKey("countDownSecond") ? fieldInt("countDownSecond") : 60;
        countDownEnd = System.currentTimeMillis() + seconds * 1000L;
    }

    public int getRemainBtnCountDownSecond() {
        long remain = countDownEnd - System.currentTimeMillis();
        return remain <= 0 ? 0 : (int) ((remain + 999) / 1000);
    }
}
