/*
 * Stand-in for the trade mbuy SDK's date picker contract (the SDK is not served): what the date
 * panel shows, dates in milliseconds (-1 for none chosen).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public interface DatePickerBase {

    DatePickerMode getDatePickerMode();

    long getSelectedDate();

    long getBeginDate();

    long getEndDate();

    String getTitle();
}
