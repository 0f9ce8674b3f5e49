/*
 * Stand-in for the trade mbuy SDK's date picker component (the SDK is not served): title, the
 * chosen date and its bounds as "yyyy-MM-dd" in fields.selectedDate/beginDate/endDate, and
 * fields.mode "date" or "dateAndTime".
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerBase;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatePickerComponent extends Component implements DatePickerBase {

    public DatePickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getSelectedDateText() {
        return fieldString("selectedDate");
    }

    @Override
    public DatePickerMode getDatePickerMode() {
        return "dateAndTime".equals(fieldString("mode")) ? DatePickerMode.DATE_AND_TIME : DatePickerMode.DATE;
    }

    @Override
    public long getSelectedDate() {
        return millis("selectedDate");
    }

    @Override
    public long getBeginDate() {
        return millis("beginDate");
    }

    @Override
    public long getEndDate() {
        return millis("endDate");
    }

    private long millis(String key) {
        String text = fieldString(key);
        try {
            return text == null ? -1 : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
