/* Stand-in for the older analytics API's control types. */
package com.taobao.statistic;

public enum CT {
    Button
}
