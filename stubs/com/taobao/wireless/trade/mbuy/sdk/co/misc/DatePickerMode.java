/*
 * Stand-in for the trade mbuy SDK's date picker modes (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public enum DatePickerMode {
    DATE,
    DATE_AND_TIME
}
